/*
 * Pairs the app with a Bluetooth body-fat scale, shows its readings and uploads them. On create
 * the activity registers on the event bus and starts a BLE scan. A discovered device that matches
 * the saved MAC (when ISGOTO is set) or is named "VScale" stops the scan and starts a connection.
 * After a successful descriptor write, the user profile is written to the scale and a timer cycles
 * random digits until a reading arrives as a CharacteristicChangedEvent; that reading is parsed,
 * displayed and passed to uploadNewAndOldData. Offline or failed uploads keep the batch in the
 * local database behind a retry button, and a disconnect resets the display and restarts scanning.
 */
package com.synoro.digitalgymnastic.activity.bound;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peldatec.gym.ble.common.Utils;
import cn.peldatec.gym.ble.model.BaseData;
import cn.peldatec.gym.ble.model.BfsData;
import cn.peldatec.gym.ble.model.DeviceData;
import cn.peldatec.gym.ble.service.BleService;
import cn.peldatec.gym.ble.service.DeviceType;

import com.android.EventAdapter.EventAdapter;
import com.android.EventAdapter.EventBus;
import com.android.EventAdapter.events.CharacteristicChangedEvent;
import com.android.EventAdapter.events.DescriptorWriteEvent;
import com.android.EventAdapter.events.DiscoveredDevicesEvent;
import com.android.EventAdapter.events.DiscoveryServiceEvent;
import com.android.EventAdapter.events.ScanningEvent;
import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.TiZhiData;
import com.synoro.digitalgymnastic.fragment.BodyCheckFragment;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.NetworkUtil;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import com.android.EventAdapter.util.UtilConstants;
import com.android.EventAdapter.service.gatt.GattServiceBase;

/**
 * Screen that drives one scale session through event-bus callbacks; field state such as mWeight,
 * mStatusCode and isConnected carries results between those callbacks.
 */
@ContentView(R.layout.activity_bound_scale)
public class ActivityBoundScale extends BaseActivity {

    public static final String TAG = "ActivityBoundScale";

    @ViewInject(R.id.id_device_status)
    public TextView mDeviceStatus;

    /**
     * Characteristic taken from the successful descriptor-write event; later profile writes reuse
     * it, so while it is null no profile is sent.
     */
    private BluetoothGattCharacteristic mWriteCharac = null;

    /**
     * Last weight in kg; it is returned to the caller as the "value" extra when the screen closes.
     */
    private double mWeight = 0.0;
    @ViewInject(R.id.tv_weight)
    private TextView tv_weight;
    /**
     * The annotation applies to both fields declared on this line, so both are injected with the
     * same view id.
     */
    @ViewInject(R.id.tv_cheng)
    private TextView mChengValue, mWeightValue;
    private Intent mIntent;
    /**
     * Address of the device being connected; it is saved as the body-fat MAC on each full reading
     * and stored with every uploaded record.
     */
    private String mDeviceMac = null;
    /**
     * 数据库
     */
    private BaseDao mBaseDao = null;
    /**
     * body data from bluetooth
     */
    private TiZhiData mTiZhiData = new TiZhiData();

    @ViewInject(R.id.ll_top)
    LinearLayout mTitleLayout;

    @ViewInject(R.id.tv_muscle)
    private TextView tv_muscle;
    @ViewInject(R.id.tv_calori)
    private TextView tv_calori;
    @ViewInject(R.id.tv_fat)
    private TextView tv_fat;
    @ViewInject(R.id.tv_moisture)
    private TextView tv_moisture;
    @ViewInject(R.id.tv_purtenancefat)
    private TextView tv_purtenancefat;
    @ViewInject(R.id.tv_bone)
    private TextView tv_bone;
    @ViewInject(R.id.tv_bmi)
    private TextView tv_bmi;

    @ViewInject(R.id.tv_report)
    private TextView mReport;
    /**
     * data upload to server
     */
    private List<TiZhiData> mUploadDatalist = new ArrayList<TiZhiData>();

    /**
     * From the "ISGOTO" extra; when true, discovery first looks for the previously saved scale
     * address.
     */
    private boolean mIsGoTo = false;
    /**
     * it's from Register Activity
     */
    private boolean isFromRegister;

    @ViewInject(R.id.title)
    TextView mTitle;
    @ViewInject(R.id.btn_left)
    ImageView mImgBack;
    @ViewInject(R.id.rl_cheng)
    private RelativeLayout rl_cheng;
    @ViewInject(R.id.ll_btn_left)
    LinearLayout mTitleBack;

    /**
     * Animates the weight text with random digits while waiting for a reading; it is cancelled by
     * a reading, a disconnect or onDestroy.
     */
    private Timer mTimer;
    /**
     * Set once any reading has been shown; the disconnect handler uses it to decide whether to
     * keep the weight on screen.
     */
    private boolean isConnected = false;
    private Random mRandom = new Random();
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the user stands on the scale and waits for a reading.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewUtils.inject(this);
        initView();

        // Registering before the scan starts means discovery events from that scan reach the
        // handlers below.
        EventBus.getInstance().register(this);
        EventAdapter.getInstance().startScanningForBLEWithOutMac(getApplicationContext());

    }

    private void initView() {
        mTitle.setText(R.string.string_my_scale);
        mTitle.setTextColor(getResources().getColor(R.color.black));
        mImgBack.setImageResource(R.mipmap.back_login_3x);

        // Reads the launch flags; both default to false when the extras are absent.
        if (getIntent() != null) {
            mIsGoTo = getIntent().getBooleanExtra("ISGOTO", false);
            isFromRegister = getIntent().getBooleanExtra("1", false);
        }

        Typeface face = Typeface.createFromAsset(getAssets(), "ziti_cheng.ttf");
        mWeightValue.setTypeface(face);
        mIntent = new Intent();
        mTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromRegister) {
                    Intent _intent = new Intent(ActivityBoundScale.this, ActivitySelectDeviceType.class);
                    _intent.putExtra("1", true);
                    startActivity(_intent);
                }
                // The string round-trip yields the same double as mWeight. A result code of -1
                // equals Activity.RESULT_OK, so the caller receives the weight even when the
                // device-type screen is also launched.
                mIntent.putExtra("value", Double.parseDouble("" + mWeight));
                setResult(-1, mIntent);
                finish();
            }
        });
        // DAO used to stash readings locally and upload them; this activity is passed as the
        // callback that receives onRequestSuccess and onRequestFaild.
        mBaseDao = new BaseDao(this, this);
    }

    /**
     * Stops the waiting timer and the pending rescan first, so no callback touches views after
     * destruction. Any exception from unregistering or closing Bluetooth is swallowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            EventBus.getInstance().unregister(this);
            EventAdapter.getInstance().stopScanningForBLEWithOutMac(getApplicationContext());
            EventAdapter.getInstance().closeBLEConnection(getApplicationContext());
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onEvent(DiscoveredDevicesEvent pEvent) {
        if (pEvent != null) {
            BluetoothDevice _device = pEvent.getDevice();
            if (_device != null) {
                if (mIsGoTo) {
                    String _mac = _device.getAddress();
                    String _fatMac = UtilsSharePreference.getInstance().getBodyFatMac();
                    if (!TextUtils.isEmpty(_mac) && !TextUtils.isEmpty(_fatMac) && _mac.equals(_fatMac)) {
                        mDeviceMac = _fatMac;
                        mDeviceStatus.setText(mDeviceMac + "找到已有设备 开始连接");
                        beginConnect(_device);
                        return;
                    }
                }
                String _deviceName = _device.getName();
                if (!TextUtils.isEmpty(_deviceName) && _deviceName.equals("VScale")) {
                    mDeviceMac = _device.getAddress();
                    mDeviceStatus.setText(mDeviceMac + "找到设备 开始连接");
                    beginConnect(_device);
                }
            }
        }
    }

    /**
     * begin to connect device
     *
     * @param pDevice
     */
    private void beginConnect(BluetoothDevice pDevice) {
        // The scan is stopped before connecting so no further discovery events start a second
        // connection.
        EventAdapter.getInstance().stopScanningForBLEWithOutMac(getApplicationContext());
        EventAdapter.getInstance().setBluetoothDevice(pDevice);
        EventAdapter.getInstance().connectBLEDevice(getApplicationContext());
    }

    @Subscribe
    public void onEvent(DescriptorWriteEvent pEvent) {
        if (pEvent != null) {
            EventAdapter.getInstance().stopScanningForBLEWithOutMac(getApplicationContext());
            if (pEvent.getDeviceType() == UtilConstants.device_scale) {
                int _status = pEvent.getStatus();
                if (_status == BluetoothGatt.GATT_SUCCESS) {
                    UtilLog.e(TAG, "连接成功");
                    mWriteCharac = pEvent.getDescriptor();
                    // The timer is created even when no characteristic was returned, so the
                    // waiting animation still runs in that case.
                    mTimer = new Timer();
                    if (mWriteCharac != null) {
                        mWriteCharac.setValue(sendUserInfor());
                        pEvent.getmGatt().writeCharacteristic(mWriteCharac);
                    }
                    // Fires immediately and then every 200 ms; each tick posts to the UI thread
                    // because TimerTask runs on the timer's own thread.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows a random whole number from 0 to 99 as a double, for
                                    // example 42 becomes "42.0".
                                    mChengValue.setText("" + Double.parseDouble("" + mRandom.nextInt(100)));
                                }
                            });
                        }
                    }, 0l, 200l);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDeviceStatus.setText("连接成功");
                        }
                    });
                }
            }
        }
    }

    @Subscribe
    public void onEvent(ScanningEvent pEvent) {
        if (pEvent != null && pEvent.getMScanning() == 401) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventAdapter.getInstance().startScanningForBLEWithOutMac(getApplicationContext());
                }
            }, 3 * 1000);
        }
    }

    /**
     * Switches the report text to the check-report prompt after a successful upload.
     */
    private void showCheckReportGreenText() {
        mReport.setTextColor(getResources().getColor(R.color.aver_cal_color));
        mReport.setText(R.string.string_check_weight_report);
    }

    /**
     * Parses scale notifications. Status code 1 is a full reading: weight is always shown, the MAC
     * is saved, and body-composition fields are shown and uploaded only when BMI is present. For
     * any other status, a one-time fallback reads the weight straight from the raw bytes.
     */
    @Subscribe
    public void onEvent(CharacteristicChangedEvent pEvent) {
        if (pEvent != null) {
            EventAdapter.getInstance().stopScanningForBLEWithOutMac(getApplicationContext());
            int mDeviceType = pEvent.getDeviceType();
            // Unlike the descriptor and disconnect handlers, which compare with
            // UtilConstants.device_scale, this check uses the literal 3.
            if (mDeviceType == 3) {
                BluetoothGattCharacteristic _chara = pEvent.getCharacteristic();
                if (_chara != null) {
                    UtilLog.e(TAG, "---_chara>" + _chara.getValue().length);
                    byte[] _return = _chara.getValue();
                    // The raw notification bytes are wrapped as body-fat-scale device data and
                    // decoded by the library parser into a status code and a BfsData payload.
                    BleService _bleService = new BleService();
                    DeviceData _data = new DeviceData();
                    _data.setBytes(_return);
                    _data.setDeviceno(DeviceType.BFS);
                    BaseData _baseData = _bleService.parseData(_data);
                    int _statusCode = _baseData.getStatuscode();
                    UtilLog.e(TAG, "status code " + _statusCode);
                    for (int i = 0; i < _return.length; i++) {
                        UtilLog.e(TAG, "--->" + _return[i]);
                    }
                    BfsData _BfsData = (BfsData) _baseData.getData();
                    if (_statusCode == 1) {
                        mStatusCode = _statusCode;
                        Double _weight = _BfsData.getWeight();
                        mWeight = _weight;
                        UtilLog.e(TAG, "-----mWeight>>" + mWeight);
                        Double _Bmi = _BfsData.getBmi();
                        // Saving the MAC on every full reading lets a later launch with ISGOTO
                        // reconnect to this scale directly.
                        UtilsSharePreference.getInstance().saveBodyFatMac(mDeviceMac);
                        UtilLog.e(TAG, "-----bmi>>" + _Bmi);
                        // A reading without BMI causes the user profile to be written again. The
                        // weight is still shown below, but only a reading with BMI is uploaded.
                        if (_Bmi == null) {
                            if (mWriteCharac != null) {
                                mWriteCharac.setValue(sendUserInfor());
                                pEvent.getGatt().writeCharacteristic(mWriteCharac);
                            }
                        } else {
                            // The UI work is posted with final copies because the anonymous
                            // Runnable can only capture final or effectively final locals.
                            final double _weight2 = _BfsData.getWeight();
                            UtilLog.e(TAG, "-----bmi--2>>" + _BfsData.getBmi());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mDeviceStatus.setText(_weight2 + "");
                                    mWeight = _weight2;
                                    tv_weight.setText(mWeight + "\nkg");
                                    mChengValue.setText("" + mWeight);
                                    tv_bmi.setText(_BfsData.getBmi() + "");
                                    // intValue drops the fraction, so 1523.8 calories is shown as
                                    // "1523\nkcal".
                                    tv_calori.setText(_BfsData.getCalori().intValue() + "\nkcal");
                                    tv_bone.setText(_BfsData.getBone() + "\nkg");
                                    tv_purtenancefat.setText(_BfsData.getPurtenancefat() + "");
                                    tv_moisture.setText(_BfsData.getMoisture() + "%");
                                    tv_muscle.setText(_BfsData.getMuscle() + "%");
                                    tv_fat.setText(_BfsData.getFat() + "%");

                                    rl_cheng.setBackgroundResource(R.mipmap.bg_cheng_pressed);
                                    mChengValue.setBackgroundResource(R.mipmap.bg_tv_cheng_pressed);
                                }
                            });
                        }
                        // Runs for every full reading, with or without BMI, so the plain weight
                        // and pressed background appear even when the profile is being resent.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilLog.e(TAG, "----------------->" + mWeight);
                                tv_weight.setText(mWeight + "\nkg");
                                mChengValue.setText("" + mWeight);
                                rl_cheng.setBackgroundResource(R.mipmap.bg_cheng_pressed);
                                mChengValue.setBackgroundResource(R.mipmap.bg_tv_cheng_pressed);
                                if (_Bmi != null) {
                                    uploadNewAndOldData(_BfsData);
                                }
                            }
                        });
                        // Cancelling the timer stops the random digits from overwriting the real
                        // weight.
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        // From now on, a disconnect keeps this weight on screen instead of showing
                        // "00.0".
                        isConnected = true;
                    } else if (mStatusCode == -1 && _return.length >= 6) {
                        // Bytes 4 and 5 form a big-endian unsigned value in tenths of a kilogram.
                        // The & 0xff masks turn signed bytes into 0 to 255, so 0x02 and 0x9E (−98
                        // as a byte, 158 unsigned) give (2*256+158)/10.0 = 67.0 kg.
                        mWeight = ((_return[4] & 0xff) * 256 + (_return[5] & 0xff)) / 10.0;
                        mStatusCode = 0;
                        UtilLog.e(TAG, "----error-----" + mWeight);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilLog.e(TAG, "----------------->" + mWeight);
                                tv_weight.setText(mWeight + "\nkg");
                                mChengValue.setText("" + mWeight);
                                rl_cheng.setBackgroundResource(R.mipmap.bg_cheng_pressed);
                                mChengValue.setBackgroundResource(R.mipmap.bg_tv_cheng_pressed);
                                // If the parser returned no BfsData, uploadNewAndOldData stores
                                // only mWeight with every other field null.
                                uploadNewAndOldData(_BfsData);
                            }
                        });
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        isConnected = true;
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(DiscoveryServiceEvent pEvent) {
        if (pEvent != null) {
            int _deviceType = pEvent.getDeivceType();
            if (_deviceType == UtilConstants.device_scale) {
                int _status = pEvent.getmStatus();
                if (_status == GattServiceBase.STATUS_DISCONNECTED) {
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelled again on the UI thread in case a timer was started between
                            // the first cancel and this runnable.
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            // After a reading has arrived, the last weight stays on screen (also
                            // over the waiting digits of a later link). The display is reset to
                            // "00.0" only if no reading came.
                            if (!isConnected) {
                                isConnected = false;
                                mChengValue.setText("00.0");
                            } else {
                                mChengValue.setText("" + mWeight);
                            }
                            mDeviceStatus.setText("连接断开");
                            rl_cheng.setBackgroundResource(R.mipmap.bg_cheng_normal);
                            mChengValue.setBackgroundResource(R.mipmap.bg_tv_cheng_normal);
                        }
                    });
                    EventAdapter.getInstance().startScanningForBLEWithOutMac(getApplicationContext());
                }
            }
        }
    }

    /**
     * Builds the profile command sent to the scale from the logged-in customer's gender, birth
     * year and height. Integer.parseInt throws NumberFormatException if any of those strings is
     * not numeric.
     */
    byte[] sendUserInfor() {
        UtilLog.e(TAG, "---->" + customer.getYear());
        BleService bleService = new BleService();
        BfsData bfsData = new BfsData();
        bfsData.setUserid(2);
        int _gender = Integer.parseInt(customer.getGender());
        // Maps the stored gender codes to the scale's: 1 becomes 0 and 2 becomes 1; any other
        // value is passed through unchanged.
        if (_gender == 1) {
            _gender = 0;
        } else if (_gender == 2) {
            _gender = 1;
        }
        bfsData.setGender(_gender);
        // Age is the current calendar year minus the stored birth year, so the month of birth is
        // ignored.
        bfsData.setAge(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(customer.getYear()));
        bfsData.setHeight(Integer.parseInt(customer.getHeight()));
        BaseData baseda = bleService.getCmdData(bfsData);
        System.out.println(baseda.getStatuscode() + "::" + baseda.getMessage());
        // The cast expects the command payload to be a byte array; any other payload type throws
        // ClassCastException.
        byte[] data = (byte[]) baseda.getData();
        Utils.printHexString(data);
        return data;
    }

    /**
     * Only the back key is handled here. From registration it reopens the device-type screen
     * without setting a result. Otherwise it returns the weight with result code -1, which equals
     * Activity.RESULT_OK, just as the title back button does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (isFromRegister) {
            Intent _intent = new Intent(this, ActivitySelectDeviceType.class);
            _intent.putExtra("1", true);
            startActivity(_intent);
            finish();
            onKeyDown = super.onKeyDown(keyCode, event);
        } else {
            mIntent.putExtra("value", Double.parseDouble("" + mWeight));
            setResult(-1, mIntent);
            finish();
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    private HashMap<String, TiZhiData> mUploadDataHashMap = new HashMap<>();

    /**
     * Called when an upload succeeds. It drops the sent batch and every stored TiZhiData row for
     * the current customer, then turns the report text into a link that opens the body-check
     * screen and closes this one.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);

        UtilLog.e(TAG, "onRequestSuccess");

        mUploadDatalist.clear();
        DBManager manager = DBManager.getIntance(this, LocalDataUtils.readCustomer(this).getId());
        manager.clearTable(TiZhiData.class);
        showCheckReportGreenText();
        mReport.setClickable(true);
        mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityBoundScale.this, BodyCheckFragment.class);
                startActivity(intent);
                finish();
            }
        });
        // Sets the application-wide change flag after the data has been uploaded.
        HikoDigitalgyApplication.mSportHadChange = true;
    }

    /**
     * On failure the batch is moved to the database on the UI thread, because the retry helper
     * also updates views.
     */
    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilLog.e(TAG, "onRequestFaild");
                setNetNotGoodGreenAndUploadAgain();
            }
        });

    }

    /**
     * Persists the pending batch and clears it, then makes the report text a retry button. Each
     * click uploads every stored row, so a later success clears them through onRequestSuccess.
     */
    public void setNetNotGoodGreenAndUploadAgain() {
        mBaseDao.SaveTiZhiDataToDB(mUploadDatalist);
        mUploadDatalist.clear();
        mReport.setTextColor(getResources().getColor(R.color.aver_cal_color));
        mReport.setText(R.string.string_net_not_good_retry);
        mReport.setClickable(true);
        mReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<TiZhiData> list = mBaseDao.GetTiZhiDataFromDB();
                if (list != null) {
                    mBaseDao.uploadTiZhiData(list);
                }
            }
        });
    }

    /**
     * Starts at -1. It is set to 1 by a full reading, or to 0 once the fallback branch has run.
     * After either, the fallback branch for other status codes never runs again.
     */
    private int mStatusCode = -1;

    /**
     * upload data
     *
     * @param pData
     */
    private void uploadNewAndOldData(BfsData pData) {
            // Builds one record stamped with the local time in "yyyy-MM-dd HH:mm:ss" form and the
            // current device MAC. It then either stores it for later (offline) or uploads it
            // together with previously stored rows.
            SimpleDateFormat formater = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String _date = formater.format(curDate);
            mTiZhiData = new TiZhiData();
            mTiZhiData.setDateTime(_date);
            mTiZhiData.setMacId(mDeviceMac);
            if (pData != null) {
                mTiZhiData.setWeight(pData.getWeight());
                mTiZhiData.setFat(pData.getFat());
                mTiZhiData.setMoisture(pData.getMoisture());
                mTiZhiData.setBone(pData.getBone());
                mTiZhiData.setMuscle(pData.getMuscle());
                mTiZhiData.setPurtenancefat(pData.getPurtenancefat());
                mTiZhiData.setCalories(pData.getCalori());
                mTiZhiData.setBmi(pData.getBmi());
            } else {
                mTiZhiData.setWeight(mWeight);
                mTiZhiData.setFat(null);
                mTiZhiData.setMoisture(null);
                mTiZhiData.setBone(null);
                mTiZhiData.setMuscle(null);
                mTiZhiData.setPurtenancefat(null);
                mTiZhiData.setCalories(null);
                mTiZhiData.setBmi(null);
            }
            // The new reading goes first, then the rows saved earlier are appended, and the whole
            // batch is uploaded.
            mUploadDatalist.add(mTiZhiData);
        // Offline: the record is saved to the database right away and the retry button is shown;
        // nothing is sent.
        if (!NetworkUtil.isNetwork(this)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setNetNotGoodGreenAndUploadAgain();
                }
            });
        } else {
            // Online: rows left from earlier failures are appended after the new record, so one
            // request carries them all.
            List<TiZhiData> listDB = mBaseDao.GetTiZhiDataFromDB();
            if (listDB != null) {
                mUploadDatalist.addAll(listDB);
            }
            // The list is cleared in onRequestSuccess. On failure it is moved to the database
            // instead, so it can be uploaded again later.
            mBaseDao.uploadTiZhiData(mUploadDatalist);
        }
    }
}
