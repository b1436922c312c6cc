/*
 * Runs a heart-rate recording session against a Bluetooth LE heart-rate sensor. On creation it
 * registers on the event bus and starts a scan, and the onEvent overloads then carry it through
 * discovery, connection, readiness and disconnects. Once the heart-rate descriptor write succeeds
 * the start button appears; starting passes through a countdown screen whose result launches a
 * millisecond timer. Only while the timer status is START does each parsed sample update the live
 * value, running average, zone label and detail list, and sometimes trigger a spoken readout.
 * Ending builds one upload record, merges it with records already stored locally, then uploads or
 * saves it, and the request callbacks either finish or open the history screen. The timer status
 * and elapsed count are static, so every instance of this class shares them.
 */
package com.synoro.digitalgymnastic;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.peldatec.gym.ble.model.BaseData;
import cn.peldatec.gym.ble.model.DeviceData;
import cn.peldatec.gym.ble.model.HeartRateData;
import cn.peldatec.gym.ble.service.BleService;
import cn.peldatec.gym.ble.service.DeviceType;

import com.android.EventAdapter.EventAdapter;
import com.android.EventAdapter.EventBus;
import com.android.EventAdapter.events.CharacteristicChangedEvent;
import com.android.EventAdapter.events.DescriptorWriteEvent;
import com.android.EventAdapter.events.DiscoveredDevicesEvent;
import com.android.EventAdapter.events.DiscoveryServiceEvent;
import com.android.EventAdapter.events.ScanningEvent;
import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.synoro.digitalgymnastic.activity.ActivityRopeJumpCountDown;
import com.synoro.digitalgymnastic.activity.bound.ActivitySelectDeviceType;
import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.HeartRateDetailData;
import com.synoro.digitalgymnastic.entitiy.HeartRateEntityUpload;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.CallBackDialogExitListener;
import com.synoro.digitalgymnastic.utils.HeatbeatThread;
import com.synoro.digitalgymnastic.utils.NetworkUtil;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.synoro.digitalgymnastic.view.AlertDialog;
import com.synoro.digitalgymnastic.view.DialogJumpFail;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import com.android.EventAdapter.util.UtilConstants;
import com.android.EventAdapter.service.gatt.GattServiceBase;
import com.synoro.digitalgymnastic.utils.Constants;

/**
 * The layout comes from the ContentView annotation, and ViewUtils.inject in onCreate fills the
 * ViewInject fields, so no view field may be touched before that call.
 */
@ContentView(R.layout.activity_heart_rate)
public class ActivityHeartRate extends BaseActivity {

    private static final String TAG = "ActivityHeartRate";
    @ViewInject(R.id.id_can_go_to_jump)
    Button mCanStartRecord;
    @ViewInject(R.id.id_layout_heart_img)
    LinearLayout mLayoutHeartImg;
    @ViewInject(R.id.id_can_not_go_to_jump)
    Button mCanNotStartRecord;
    @ViewInject(R.id.id_jump_pause)
    Button mRecordPause;
    @ViewInject(R.id.tv_duration)
    TextView mDuration;
    @ViewInject(R.id.rl_heart_sport)
    RelativeLayout mHeartSportGroup;
    @ViewInject(R.id.ll_heart_realValue)
    LinearLayout mRealRateGroup;
    @ViewInject(R.id.img_heart)
    ImageView mRealRate;
    @ViewInject(R.id.tv_state_hint)
    TextView mStateHint;
    @ViewInject(R.id.title)
    TextView mHeartTitle;
    @ViewInject(R.id.btn_left)
    ImageView mBack;
    @ViewInject(R.id.tv_real_heart_value)
    TextView mRealValue;
    @ViewInject(R.id.tv_average)
    TextView mAverageRate;
    @ViewInject(R.id.tv_max_heart_ci)
    TextView mMaxHeartCi;
    @ViewInject(R.id.tv_fat)
    TextView mHeartSatus;
    @ViewInject(R.id.img_fat)
    ImageView mHeartStatusImg;
    /**
     * Read from the intent with HEART_RATE_CLOTH_MAN as the default; it picks the body image, and
     * mType copies it for the preference flag, the upload record and the history intent.
     */
    private int mHeartRateClothStyle;
    private String mDeviceName;
    private String mDeviceMac;
    //是否从注册进入页面标识位
    private boolean isFromRegister;
    private boolean mIsGoTo = false;
    /**
     * Latest parsed sample, written in the characteristic handler and read by the UI runnable that
     * handler posts.
     */
    private Integer mHeartRate;
    private Integer mType;
    /**
     * Age-based maximum heart rate, 220 minus age; every zone threshold in setHeartSatus and
     * getRangeHeartRate is a fraction of it.
     */
    private Integer FCmax;
    /**
     * Sum and count of the samples accepted while running; their integer quotient is the average
     * that is shown and uploaded.
     */
    private Integer mAllRate = 0;
    private Integer mGetRateCi = 0;
    /**
     * One entry per accepted sample, holding the rate and epoch seconds; this list object is
     * handed to the upload record as its detail.
     */
    private List<HeartRateDetailData> mHeartDetailData = new ArrayList<HeartRateDetailData>();
    private HeartRateEntityUpload mHeartRateUpload = new HeartRateEntityUpload();
    /**
     * Records to upload or persist; when a session ends it also receives the records read back
     * from local storage.
     */
    private List<HeartRateEntityUpload> mHeartRateUploadList = new ArrayList<>();
    private BaseDao mBaseDao;

    /**
     * PREPARE is before a session or after a stop, START is while counting, PASUSE follows a
     * manual pause or a pause while preparing, and AUTOPASUSE marks a running session that lost
     * its connection and resumes on reconnect.
     */
    public static final int PREPARE = 0;
    public static final int START = 1;
    public static final int PASUSE = 2;
    public static final int AUTOPASUSE = 3;
    /**
     * Static, so the value outlives a single activity instance; initTimerStatus resets it on each
     * creation.
     */
    private static int mTimerStatus = PREPARE;
    /**
     * Elapsed milliseconds plus the 1000 ms offset from distination_total. Writes take the class
     * lock, and volatile lets the main thread read the value the Timer thread last wrote.
     */
    private static volatile long timer_counting;
    /**
     * Tick size in milliseconds: it is both the Timer period and the per-tick increment, so with 1
     * the count advances by one for every millisecond.
     */
    private static long timer_unit = 1;
    /**
     * Start offset of 1000 ms, so a fresh session shows 00:00:01 and the saved duration subtracts
     * the offset back out.
     */
    private static long distination_total = timer_unit * 1000;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Each START message redraws the elapsed time on the main thread. MyTimerTask posts one per
     * tick so the Timer thread never touches views, and stopTimer posts one to show the reset
     * value.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START:
                    //设置页面显示的内容
                    mDuration.setText(formateTimer(timer_counting));
                    break;
            }

        }
    };
    /**
     * Turns true once the user presses start and switches leaving from a plain exit to a
     * confirmation dialog; isClickBack records that leaving was requested, so whereToGO finishes
     * instead of opening the history.
     */
    private boolean mBackFlag = false;
    private boolean isClickBack = false;
    /**
     * Heartbeat animation on mHearBeat; startTimer starts it, and pause, stop and destroy stop it.
     */
    private HeatbeatThread mHeartbeatThread;
    @ViewInject(R.id.img_max_heart)
    ImageView mHearBeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Keeps the display on for the whole recording, since samples and the timer only show
        // while the screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initTitle();
        // Resets the shared static status and count before the timer or any event can post START,
        // because an earlier instance may have left them mid-session.
        initTimerStatus();
        // Registers before the scan starts so the first discovered-device event has a subscriber
        // to reach.
        EventBus.getInstance().register(this);
        EventAdapter.getInstance().startScanningForBLEWithOutMac(getApplicationContext());
    }

    private void initTitle() {
        mHeartTitle.setText(R.string.string_my_heart_rate);
        mHeartTitle.setTextColor(getResources().getColor(R.color.device_rel_text_normal));
        mBack.setImageResource(R.mipmap.back_login_3x);
        if (getIntent() != null) {
            mIsGoTo = getIntent().getBooleanExtra("ISGOTO", false);
            isFromRegister = getIntent().getBooleanExtra("1", false);
            mHeartRateClothStyle = getIntent().getIntExtra("mHeartRateClothStyle", Constants.HEART_RATE_CLOTH_MAN);
            mType = mHeartRateClothStyle;
        }
        mStateHint.setText(R.string.string_hint_onresume);

        if (Constants.HEART_RATE_CLOTH_MAN == mHeartRateClothStyle) {
            mRealRate.setImageResource(R.mipmap.img_herat_rate_man);
        } else if (Constants.HEART_RATE_CLOTH_WOMAN == mHeartRateClothStyle) {
            mRealRate.setImageResource(R.mipmap.img_heart_rate_women);
        }
        // Age is the current calendar year minus the stored birth year parsed as an integer, so a
        // year that does not parse throws NumberFormatException here; an age of 30 gives FCmax
        // 190.
        int mAge = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(customer.getYear());
        FCmax = 220 - mAge;
        mMaxHeartCi.setText("最大心率" + FCmax + "bpm");

        //心跳线程
        mHeartbeatThread = new HeatbeatThread(this, mHearBeat);

        mBaseDao = new BaseDao(this, this);

        // The synthesizer is prepared during creation because the start button, the dialog results
        // and sample handling all call speak on it.
        startTTS();
    }

    /**
     * Handles each scan result. Any named device sets the connecting hint, but only a name
     * containing HRM stops the scan, stores the address and starts the connection, so other
     * devices leave the scan running.
     */
    @Subscribe
    public void onEvent(DiscoveredDevicesEvent pEvent) {
        if (pEvent != null) {
            BluetoothDevice _device = pEvent.getDevice();
            if (_device != null) {
                mDeviceName = _device.getName();

                if (!TextUtils.isEmpty(mDeviceName)) {
                    //连接心率
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted with runOnUiThread so the view update runs on the main thread
                            // whatever thread delivers the event.
                            mStateHint.setText("设备连接中。。。");
                        }
                    });

                    if (mDeviceName.contains("HRM")) {
                        mDeviceMac = _device.getAddress();
                        //停止扫描
                        EventAdapter.getInstance().stopScanningForBLEWithOutMac(getApplicationContext());
                        //设置心率设备并连接
                        EventAdapter.getInstance().setHeartRateBluetoothDevice(_device);
                        EventAdapter.getInstance().connectHeartRate(getApplicationContext());
                    }
                }
            }

        }
    }

    /**
     * A scan status of 401 restores the idle hint and schedules a fresh scan after 3000 ms on
     * mHandler, so scanning repeats until a matching device turns up; onDestroy clears mHandler,
     * which drops any pending restart.
     */
    @Subscribe
    public void onEvent(ScanningEvent pEvent) {
        if (pEvent != null) {
            if (pEvent.getMScanning() == 401) {
                //没有找到心率设备
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStateHint.setText(R.string.string_hint_onresume);
                        //---------没有找到心率设备，应该重新扫描搜索。。。
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                EventAdapter.getInstance().startScanningForBLEWithOutMac(getApplicationContext());
                            }
                        }, 3000);
                    }
                });
            }
        }
    }

    /**
     * Handles each notification from the heart-rate device type. The raw bytes are logged, wrapped
     * in a DeviceData tagged HEART_RATE_CLOTHES and parsed by BleService; only status code 1 is
     * treated as carrying a HeartRateData, and any other code is logged and dropped.
     */
    @Subscribe
    public void onEvent(CharacteristicChangedEvent pEvent) {
        if (pEvent != null) {
            int _deviceType = pEvent.getDeviceType();
            if (_deviceType == UtilConstants.device_heart_rate) {
                //设备连接上了，通讯数据成功
                final BluetoothGattCharacteristic _chart = pEvent.getCharacteristic();

                if (_chart != null) {
                    byte[] _data = _chart.getValue();

                    if (_data != null) {

                        for (int i = 0; i < _data.length; i++) {
                            UtilLog.e(TAG, "data is " + _data[i]);
                        }
                        //处理心率数据
                        BleService _bleService = new BleService();
                        DeviceData _deviceData = new DeviceData();
                        _deviceData.setBytes(_data);
                        _deviceData.setDeviceno(DeviceType.HEART_RATE_CLOTHES);

                        BaseData _baseData = _bleService.parseData(_deviceData);
                        int _statusCode = _baseData.getStatuscode();

                        UtilLog.e(TAG, "---_baseData>>" + _baseData + "\n" + "---_statusCode>>" + _statusCode);

                        // 这里进行拿出来数值
                        // 心率
                        if (_statusCode == 1) {
                            HeartRateData _heartRateData = (HeartRateData) _baseData.getData();
                            mHeartRate = _heartRateData.getHeartrate();


                            UtilLog.e(TAG, "----_heartRateData>>" + _heartRateData);
                            UtilLog.e(TAG, "----mHeartRate>>" + mHeartRate);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Samples count only in START. While preparing, paused or
                                    // auto-paused, the live value, average, zone and detail list
                                    // stay frozen, even though the parsing above still runs.
                                    if (mTimerStatus == START) {
                                        mRealValue.setText(String.valueOf(mHeartRate + ""));
                                        // The count goes up before the division below, so the
                                        // divisor is at least 1; samples 70, 71 and 73 sum to 214
                                        // and show 214/3 = 71.
                                        mGetRateCi++;
                                        mAllRate += mHeartRate;
                                        UtilLog.e(TAG, "---mgetrateci>>" + String.valueOf(mGetRateCi) + "\n" + "--mallrate>>" + String.valueOf(mAllRate));

                                        //设置平均心率值
                                        mAverageRate.setText((mAllRate / mGetRateCi) + "");

                                        setHeartSatus();

                                        HeartRateDetailData _heartRateDetailData = new HeartRateDetailData();
                                        _heartRateDetailData.setRate(mHeartRate);
                                        // Stored in whole epoch seconds, truncated from
                                        // milliseconds.
                                        _heartRateDetailData.setTime(System.currentTimeMillis() / 1000);

                                        mHeartDetailData.add(_heartRateDetailData);

                                        // Fires for any sample that arrives while the displayed
                                        // time reads a whole multiple of five minutes.
                                        if (timer_counting > 0 && getTimer_couting(5)) {
                                            mSpeechSynthesizer.speak(pinJieYuYin(mHeartRate));
                                        }

                                        if (timer_counting > 0 && getTimer_couting(1)) {
                                            mSpeechSynthesizer.speak(pinJieYuYin(mHeartRate));
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        UtilLog.e(TAG, "data is null");
                    }
                }
            }
        }
    }

    /**
     * 设置心跳状态
     */
    private void setHeartSatus() {
        //休闲，热身，脂肪消耗，有氧，无氧，红线
        if (FCmax * 0.50 > mHeartRate) {
            // Branches test from the lowest zone up. With FCmax 190 the bounds are 95, 114, 133,
            // 152 and 171, so a rate of 90 is rest, 120 is in the 60–70 percent band and 175 is
            // the top band.
            mHeartSatus.setText("休  闲");
            mHeartStatusImg.setImageResource(R.mipmap.img_xiuxian_heart);
            mHearBeat.setImageResource(R.mipmap.img_heart_xiuxian);
        } else if (FCmax * 0.50 <= mHeartRate && mHeartRate <= FCmax * 0.60) {
            // The upper bound here is inclusive while the next branch's lower bound is too, so a
            // rate exactly at 60 percent (114 for FCmax 190) matches this branch first.
            mHeartSatus.setText("热  身");
            mHeartStatusImg.setImageResource(R.mipmap.img_reshen_heart);
            mHearBeat.setImageResource(R.mipmap.img_heart_reshen);
        } else if (FCmax * 0.60 <= mHeartRate && mHeartRate < FCmax * 0.70) {
            mHeartSatus.setText("脂肪消耗");
            mHeartStatusImg.setImageResource(R.mipmap.img_fat_heart);
            mHearBeat.setImageResource(R.mipmap.img_heart_fat);
        } else if (FCmax * 0.70 <= mHeartRate && mHeartRate < FCmax * 0.80) {
            mHeartSatus.setText("有  氧");
            mHeartStatusImg.setImageResource(R.mipmap.img_youyang_heart);
            mHearBeat.setImageResource(R.mipmap.img_heart_youyang);
        } else if (FCmax * 0.80 <= mHeartRate && mHeartRate < FCmax * 0.90) {
            mHeartSatus.setText("无  氧");
            mHeartStatusImg.setImageResource(R.mipmap.img_wuyang_heart);
            mHearBeat.setImageResource(R.mipmap.img_heart_wuyang);
        } else if (FCmax * 0.90 <= mHeartRate) {
            mHeartSatus.setText("红  线");
            mHeartStatusImg.setImageResource(R.mipmap.img_risk_heart);
            mHearBeat.setImageResource(R.mipmap.img_heart_risk);
        }
    }

    /**
     * A successful descriptor write on the heart-rate device is treated as the connected-and-ready
     * signal, after the services have been read, and it stores a flag under the boy or girl
     * preference depending on mType.
     */
    @Subscribe
    public void onEvent(DescriptorWriteEvent pEvent) {
        if (pEvent != null) {
            int _deviceType = pEvent.getDeviceType();

            if (_deviceType == UtilConstants.device_heart_rate) {
                int _status = pEvent.getStatus();
                if (_status == BluetoothGatt.GATT_SUCCESS) {
                    UtilLog.e(TAG,
                            "连接成功-》读取完服务和数据，可以通讯后 回调次方法，可以显示连接成功");

                    if (5 == mType) {
                        UtilsSharePreference.getInstance().saveHeartRateBoy(1);
                    } else {
                        UtilsSharePreference.getInstance().saveHeartRateGirl(1);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mStateHint.setText(R.string.string_device_had_connect);
                            // An auto-paused session resumes without user action: the timer
                            // restarts from the retained count and the state returns to START. In
                            // any other state, including a manual pause, only the start button and
                            // sports link are offered.
                            if (mTimerStatus == AUTOPASUSE) {
                                mCanStartRecord.setVisibility(View.GONE);
                                mCanNotStartRecord.setVisibility(View.GONE);
                                mHeartSportGroup.setVisibility(View.GONE);
                                mRecordPause.setVisibility(View.VISIBLE);
                                startTimer();
                                mTimerStatus = START;
                            } else {
                                mCanStartRecord.setVisibility(View.VISIBLE);
                                mCanNotStartRecord.setVisibility(View.GONE);
                                mHeartSportGroup.setVisibility(View.VISIBLE);

                            }
                        }
                    });


                }
            }

        }
    }

    /**
     * On a heart-rate disconnect the controls switch to the not-ready layout, a running session
     * pauses and becomes AUTOPASUSE, and a reconnect is requested at once, outside the UI
     * runnable.
     */
    @Subscribe
    public void onEvent(DiscoveryServiceEvent pEvent) {
        if (pEvent != null) {
            int _deivceType = pEvent.getDeivceType();
            int _status = pEvent.getmStatus();
            if (_deivceType == UtilConstants.device_heart_rate && _status == GattServiceBase.STATUS_DISCONNECTED) {
                //连接断开
                UtilLog.e(TAG, "连接断开");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCanStartRecord.setVisibility(View.GONE);
                        mCanNotStartRecord.setVisibility(View.VISIBLE);
                        mRecordPause.setVisibility(View.GONE);
                        mStateHint.setText(R.string.string_device_auto_connect);
                        mHeartSportGroup.setVisibility(View.VISIBLE);
                        UtilLog.e(TAG, "mTimerStatus is " + mTimerStatus);
                        // In PREPARE, pasuseTimer still stops the heartbeat animation, and if an
                        // earlier Timer object exists it also sets PASUSE. A manual PASUSE is left
                        // unchanged, so that session will not auto-resume on reconnect.
                        if (mTimerStatus == PREPARE) {
                            pasuseTimer();
                        } else if (mTimerStatus == START) {
                            pasuseTimer();
                            mTimerStatus = AUTOPASUSE;
                        }
                    }
                });
                //连接
                EventAdapter.getInstance().connectHeartRate(getApplicationContext());
            }
        }
    }

    @OnClick({R.id.id_can_go_to_jump, R.id.id_jump_pause, R.id.id_rope_record, R.id.ll_btn_left, R.id.tv_heart_sport})
    public void onClick(View pView) {
        switch (pView.getId()) {
            case R.id.tv_heart_sport:
                startActivity(new Intent(ActivityHeartRate.this, ActivityHeartSports.class));
                break;
            case R.id.id_can_go_to_jump:

                // From here on, leaving the screen asks for confirmation instead of exiting
                // directly.
                mBackFlag = true;
                // The argument -1 makes pinJieYuYin return the fixed countdown phrase instead of a
                // heart-rate readout.
                mSpeechSynthesizer.speak(pinJieYuYin(-1));
                // onActivityResult branches on the result code rather than this request code, so
                // the code the countdown screen returns decides whether the session starts.
                startActivityForResult(new Intent(ActivityHeartRate.this, ActivityRopeJumpCountDown.class), 200);
                break;
            case R.id.id_jump_pause:
                // The timer pauses before the dialog opens so elapsed time does not grow while the
                // user decides; the dialog result then resumes or ends the session.
                pasuseTimer();
                startActivityForResult(
                        new Intent(ActivityHeartRate.this, AlertDialog.class)
                                .putExtra("okButtonText", "结束并保存")
                                .putExtra("cancleButtonText", "恢复")
                                .putExtra("titleIsCancel", true).putExtra("msg", "是否结束记录").putExtra("cancel", true), 300);
                break;
            case R.id.id_rope_record:
                //记录历史
                EventAdapter.getInstance().stopScanningForBLEWithOutMac(getApplicationContext());
                //断开心率连接
                EventAdapter.getInstance().closeHeartRateConnect(getApplicationContext());
                // Scanning and the connection are closed first because this activity finishes; the
                // cloth style and the register flag go with the intent.
                Intent _intent1 = new Intent(ActivityHeartRate.this, ActivityHeartRateHistory.class).putExtra("mHeartRateClothStyle", mType);
                //从注册进入时传递标识
                if (isFromRegister) {
                    _intent1.putExtra("1", true);
                }
                startActivity(_intent1);
                finish();
                break;
            case R.id.ll_btn_left:
                // Once a session has started, leaving opens a discard dialog carrying position 18;
                // before that, the screen just closes, going back to device-type selection in the
                // registration flow.
                if (mBackFlag) {
                    isClickBack = true;
                    pasuseTimer();
                    startActivityForResult(new Intent(ActivityHeartRate.this, AlertDialog.class).putExtra("okButtonText", "取消")
                            .putExtra("cancleButtonText", "确认").putExtra("titleIsCancel", true).putExtra("msg", "退出，不保存记录？")
                            .putExtra("cancel", true).putExtra("position", 18), 300);
                } else {
                    if (isFromRegister) {
                        Intent _intent = new Intent(ActivityHeartRate.this, ActivitySelectDeviceType.class);
                        _intent.putExtra("1", true);
                        startActivity(_intent);
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestSuccess(ResponseInfo responseInfo) {
        super.onRequestSuccess(responseInfo);
    }

    /**
     * Dispatches on resultCode only, and the two if blocks and the switch are independent, so each
     * returned code is checked against all three.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 400 resumes counting from the retained timer value without touching the layout,
        // restoring a paused session.
        if (resultCode == 400) {
            startTimer();
            mTimerStatus = START;
        }
        // Result 200 switches to the running layout, shows 0 as the live value and starts
        // counting; timer_counting is not reset here, so the display continues from the current
        // count, 00:00:01 for a fresh session.
        if (resultCode == 200) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRealRateGroup.setVisibility(View.VISIBLE);
                    mLayoutHeartImg.setVisibility(View.GONE);
                    mCanStartRecord.setVisibility(View.GONE);
                    mRecordPause.setVisibility(View.VISIBLE);
                    mHeartSportGroup.setVisibility(View.INVISIBLE);
                    mDuration.setText(formateTimer(timer_counting));
                    mRealValue.setText("0");

                    startTimer();
                    mTimerStatus = START;
                }
            });

        }
        switch (resultCode) {
            // Result 0 clears isClickBack so that a later end goes to the history, then replays
            // the spoken countdown and reopens the countdown screen with request code 400.
            case 0:

                isClickBack = false;
                mSpeechSynthesizer.speak(pinJieYuYin(-1));
                startActivityForResult(new Intent(ActivityHeartRate.this, ActivityRopeJumpCountDown.class).putExtra("400", 400), 400);
                break;
            // -1 is the value of Activity.RESULT_OK; this branch ends the session and saves it.
            case -1:
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curTime = new Date(System.currentTimeMillis());//获取当前时间
                String date = formatter.format(curTime);
                mHeartRateUpload.setDateTime(date);
                // Guards the division when no sample arrived while running, storing an average of
                // 0.
                if (mGetRateCi > 0) {
                    mHeartRateUpload.setAverage(mAllRate / mGetRateCi);
                } else {
                    mHeartRateUpload.setAverage(0);
                }
                mHeartRateUpload.setMaxStandard(FCmax);
                mHeartRateUpload.setDetail(mHeartDetailData);
                // Duration in whole seconds; the count starts at 1000, so 125400 ms gives 124.
                mHeartRateUpload.setDuration((timer_counting - distination_total) / 1000);
                mHeartRateUpload.setType(mType);

                mHeartRateUploadList.add(mHeartRateUpload);
                // Records saved earlier are read back; if the result is non-null they are appended
                // and the combined list is written to storage before any upload, so older records
                // travel with the new one.
                List<HeartRateEntityUpload> _listUpload = mBaseDao.GetHeartRateDataFromDB();

                if (_listUpload != null) {
                    mHeartRateUploadList.addAll(_listUpload);
                    mBaseDao.SaveHeartRateDataToDB(mHeartRateUploadList);
                }

                //检查网络
                if (NetworkUtil.isNetwork(this)) {
                    //保存到DB，上传完之后清空
                    UtilLog.e(TAG, "-----开始上传>>>" + mHeartRateUploadList);
                    // On success onRequestSuccess clears the local table; on failure
                    // onRequestFaild saves the list again.
                    mBaseDao.uploadHeartRateData(mHeartRateUploadList);
                } else {
                    //没有网络-----保存数据到DB
                    noNetSaveDataToDB();
                }
                // Restores the idle layout with the no-heartbeat image.
                mHearBeat.setImageResource(R.mipmap.img_heart_no);
                mHeartSportGroup.setVisibility(View.VISIBLE);
                mCanStartRecord.setVisibility(View.GONE);
                mCanNotStartRecord.setVisibility(View.VISIBLE);
                mRecordPause.setVisibility(View.GONE);
                // stopTimer resets the count to 1000 and the state to PREPARE, so the next start
                // begins a new session.
                stopTimer();
                break;
            // Result 18 leaves without saving, returning to device-type selection when the screen
            // was reached from registration.
            case 18:
                //如果是注册回退
                if (isFromRegister) {
                    startActivity(
                            new Intent(ActivityHeartRate.this, ActivitySelectDeviceType.class).putExtra("1", true));
                }
                finish();
                break;
        }
    }

    /**
     * One dialog reference is shared by the upload-failure and no-network paths so that onDestroy
     * can dismiss whichever is showing.
     */
    private DialogJumpFail dialog;

    /**
     * Builds a toast whose custom layout has ll_group sized to the display width and height, so it
     * covers the screen, and centers it.
     */
    private void showToast(Activity act) {
        View layout = act.getLayoutInflater().inflate(
                R.layout.toast_custom_jump, null);
        Toast mToast = new Toast(act.getApplicationContext());

        WindowManager windowManager = act.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        UtilLog.e(TAG, "screenWidth:" + screenWidth + "  screenHeight:"
                + screenHeight);
        LinearLayout layout2 = (LinearLayout) layout
                .findViewById(R.id.ll_group);
        layout2.getLayoutParams().width = screenWidth;
        layout2.getLayoutParams().height = screenHeight;
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(layout);
        mToast.show();
    }

    /**
     * After a successful upload the stored HeartRateEntityUpload table for this customer id is
     * cleared, because every pending record was sent in the merged list; the screen then navigates
     * after a delay.
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        showProgress(ActivityHeartRate.this, false);
        showToast(ActivityHeartRate.this);
        DBManager manager = DBManager.getIntance(this, customer.getId());
        manager.clearTable(HeartRateEntityUpload.class);
        whereToGO();
    }

    @Override
    public void onRequestFaild(String errorNo, String errorMessage) {
        super.onRequestFaild(errorNo, errorMessage);
        showProgress(ActivityHeartRate.this, false);
        //上传失败，保存到DB里面
        mBaseDao.SaveHeartRateDataToDB(mHeartRateUploadList);
        dialog = new DialogJumpFail(this,
                R.style.MyDialog_custom, new CallBackDialogExitListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_ok) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        whereToGO();
    }

    @Override
    public void onNoConnect() {
        super.onNoConnect();
        showProgress(ActivityHeartRate.this, false);
        //没有网络-----保存数据到DB
        noNetSaveDataToDB();
    }

    /**
     * Saves the pending list, shows a dialog whose OK button only dismisses it, then schedules
     * navigation.
     */
    private void noNetSaveDataToDB() {
        //保存到本地
        mBaseDao.SaveHeartRateDataToDB(mHeartRateUploadList);
        dialog = new DialogJumpFail(this,
                R.style.MyDialog_custom, new CallBackDialogExitListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_ok) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        whereToGO();
    }

    /**
     * Waits 2000 ms so the toast or dialog stays visible. It only finishes when a session was
     * started and back was pressed; otherwise it opens the history with the cloth style and
     * register flag, then finishes.
     */
    private void whereToGO() {
        if (mBackFlag && isClickBack) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent _iitent = new Intent(
                                    ActivityHeartRate.this,
                                    ActivityHeartRateHistory.class).putExtra("mHeartRateClothStyle", mType);
                            if (isFromRegister) {
                                _iitent.putExtra("1", true);
                            }
                            startActivity(_iitent);
                            finish();
                        }
                    }, 2000);
                }
            });
        }
    }

    /**
     * Resets the status and count together; the count is written under the same class lock
     * MyTimerTask uses for its increment.
     */
    private void initTimerStatus() {
        mTimerStatus = PREPARE;
        synchronized (ActivityHeartRate.class) {
            timer_counting = distination_total;
        }
    }


    @Nullable
    @Override
    public CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Runs on the Timer's background thread: each tick adds timer_unit under the class lock and
     * posts START, so mHandler redraws the time on the main thread.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            synchronized (ActivityHeartRate.class) {
                timer_counting += timer_unit;
            }
            //完成计时
            if (timer_counting == 0) {
                cancel();
                initTimerStatus();
            }
            mHandler.sendEmptyMessage(START);
        }
    }

    /**
     * @param time 计时对象
     * @return 格式化后的字符串
     */
    private static String formateTimer(long time) {
        // Splits milliseconds into hours, minutes and truncated seconds: 3725000 gives 1 hour,
        // then 2 minutes from the remaining 125000, then 5 seconds, so "01:02:05"; 1999 shows
        // 00:00:01. Hours are not wrapped.
        int _hour = 0, _minute = 0, _sec = 0;
        //时
        if (time >= 1000 * 3600) {
            _hour = (int) (time / (1000 * 3600));
            time -= (_hour * 1000 * 3600);
        }
        //分
        if (time >= 1000 * 60) {
            _minute = (int) (time / (1000 * 60));
            time -= (_minute * 1000 * 60);
        }
        //秒
        _sec = (int) (time / (1000));
        return formateNumber(_hour) + ":" + formateNumber(_minute) + ":" + formateNumber(_sec);
    }

    /**
     * @param time 传入的数字
     * @return 转换后的数字
     */
    private static String formateNumber(int time) {
        // %02d pads single digits with a leading zero, so getTimer_couting can split on colons at
        // fixed positions.
        return String.format("%02d", time);//保留两位显示
    }


    /**
     * Starts the heartbeat animation and hides the sports link, then begins counting from the
     * current static value, which makes it serve both a fresh start and a resume.
     */
    private void startTimer() {
        //心跳
        mHeartbeatThread.startThreah();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHeartSportGroup.setVisibility(View.GONE);
            }
        });


        // A new Timer is made on every start because a cancelled java.util.Timer cannot schedule
        // again; delay 0 and period timer_unit give the first tick at once.
        timer = new Timer();
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, timer_unit);
    }


    /**
     * The heartbeat always stops, but the count reset and redraw only happen when a Timer was ever
     * created.
     */
    private void stopTimer() {
        //心跳停止
        mHeartbeatThread.stopThread();
        if (timer != null) {
            timer.cancel();
            initTimerStatus();
            mHandler.sendEmptyMessage(START);
        }
    }

    /**
     * Cancels ticking but keeps timer_counting, so a later startTimer continues from the same
     * value; the status becomes PASUSE only when a Timer exists.
     */
    private void pasuseTimer() {
        //心跳暂停
        mHeartbeatThread.stopThread();

        if (timer != null) {
            timer.cancel();
            mTimerStatus = PASUSE;
        }
    }

    /**
     * 根据当前时长判断是否需要语音播报
     */
    private boolean getTimer_couting(int pHintFlag) {
        //首先获取到分
        String[] _strArr = mDuration.getText().toString().split(":");
        // Relies on mDuration holding formateTimer's HH:MM:SS text, so index 1 is minutes and
        // index 2 is seconds; hours are ignored.
        int _minute = Integer.parseInt(_strArr[1]);
        int _second = Integer.parseInt(_strArr[2]);

        UtilLog.e(TAG, "-----_minute>>" + _minute);
        UtilLog.e(TAG, "-----_second>>" + _second);
        // With flag 5, a display of 00:10:00 returns true and 00:10:30 false; 01:00:00 also
        // returns true because only the minutes are tested.
        if (pHintFlag == 5 && _second == 0 && _minute % 5 == 0) {
            return true;
        } else if (pHintFlag == 1 && _minute % 1 != 0 && _second % 10 == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unregisters from the bus first so no event reaches views that are being torn down, then
     * stops scanning, closes the connection, resets the shared timer state, drops pending handler
     * work and dismisses any dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        //停止扫描
        EventAdapter.getInstance().stopScanningForBLEWithOutMac(getApplicationContext());
        //断开心率连接
        EventAdapter.getInstance().closeHeartRateConnect(getApplicationContext());
        stopTimer();
        mHeartbeatThread.stopThread();
        mHandler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * isClickBack is set before the check. When a session has started, this opens the end-and-save
     * dialog, and a save then finishes through whereToGO because both flags are true; otherwise it
     * leaves directly.
     */
    @Override
    public void onBackPressed() {
        isClickBack = true;
        if (mBackFlag) {
            pasuseTimer();
            startActivityForResult(
                    new Intent(ActivityHeartRate.this, AlertDialog.class)
                            .putExtra("okButtonText", "结束并保存")
                            .putExtra("cancleButtonText", "恢复")
                            .putExtra("titleIsCancel", true).putExtra("msg", "是否结束记录").putExtra("cancel", true), 300);
        } else {
            //如果是注册回退
            if (isFromRegister) {
                // The registration flow returns to device-type selection with the register flag
                // instead of the default back navigation.
                Intent _iitent = new Intent(ActivityHeartRate.this, ActivitySelectDeviceType.class);
                _iitent.putExtra("1", true);
                startActivity(_iitent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Shared synthesizer used for the countdown phrase and the heart-rate readouts.
     */
    private SpeechSynthesizer mSpeechSynthesizer;

    /**
     * Gets the shared instance, binds this context and the listener, sets credentials, then sets
     * volume 9, speed 3, pitch 5, speaker 0 and the high-speed-network mixed mode, all passed as
     * strings.
     */
    private void startTTS() {

        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(this);
        mSpeechSynthesizer.setSpeechSynthesizerListener(mSpeechSynthesizerListener);

        // 此处需要将setApiKey方法的两个参数替换为你在百度开发者中心注册应用所得到的apiKey和secretKey
        mSpeechSynthesizer.setApiKey("YOUR_API_KEY",
                "YOUR_SECRET_KEY");
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");

        //------------------模式配置参数

        // 设置语音合成时播放语音的音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");

        // 设置语音合成时播放语音的语速
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "3");

        // 设置语音合成时播放语音的音调
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");

        // 设置语音合成的播放者
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");

        // 设置语音合成的混合模式方式为混合模式且使用高速网络
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);

        // 通过auth()方法进行鉴权
        AuthInfo authInfo = mSpeechSynthesizer.auth(TtsMode.MIX);

        // The engine is initialised in mixed mode only when authorization succeeds; a failure is
        // just logged.
        if (authInfo.isSuccess()) {
            mSpeechSynthesizer.initTts(TtsMode.MIX);
        } else {
            UtilLog.e(TAG, "-----授权失败");
        }
    }

    /**
     * Every callback is left empty, so nothing in this activity reacts to synthesis progress,
     * completion or errors.
     */
    private SpeechSynthesizerListener mSpeechSynthesizerListener = new SpeechSynthesizerListener() {
        @Override
        public void onSynthesizeStart(String s) {

        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

        }

        @Override
        public void onSynthesizeFinish(String s) {

        }

        @Override
        public void onSpeechStart(String s) {

        }

        @Override
        public void onSpeechProgressChanged(String s, int i) {

        }

        @Override
        public void onSpeechFinish(String s) {

        }

        @Override
        public void onError(String s, SpeechError speechError) {

        }
    };

    /**
     * 百度文字合成
     */
    private String pinJieYuYin(int _heartVale) {
        // Builds the spoken text: -1 gives the countdown phrase; any other value gives a
        // heart-rate prefix, the number spoken digit by digit in Chinese numerals, and a zone
        // suffix.
        StringBuffer stringBuffer = new StringBuffer();
        if (_heartVale == -1) {
            stringBuffer.append("3,2,1,开始记录");
            return stringBuffer.toString();
        } else {
            stringBuffer.append("心率");
        }

        //如果他能够走到这里说明  带了是数字，那么就首先将  该数字的百位数字十位数字和各位数字先读出来
        int _hundred = _heartVale / 100;
        // Digit split: 125 gives hundred 1, ten 2 and one 5, which is read as one hundred, twenty,
        // five.
        int _ten = _heartVale % 100 / 10;
        int _one = _heartVale % 100 % 10;

        UtilLog.e(TAG, "-----_hundred>>" + _hundred);
        UtilLog.e(TAG, "-----_ten>>" + _ten);
        UtilLog.e(TAG, "-----_one>>" + _one);


        // Only hundreds digits 1 and 2 add a word; below 100 nothing is added for the hundreds.
        if (_hundred == 1) {
            stringBuffer.append("一百");
        } else if (_hundred == 2) {
            stringBuffer.append("二百");
        }


        //十位数
        if (_ten == 9) {
            stringBuffer.append("九十");
        } else if (_ten == 8) {
            stringBuffer.append("八十");
        } else if (_ten == 7) {
            stringBuffer.append("七十");
        } else if (_ten == 6) {
            stringBuffer.append("六十");
        } else if (_ten == 5) {
            stringBuffer.append("五十");
        } else if (_ten == 4) {
            stringBuffer.append("四十");
        } else if (_ten == 3) {
            stringBuffer.append("三十");
        } else if (_ten == 2) {
            stringBuffer.append("二十");
        } else if (_ten == 1) {
            stringBuffer.append("一十");
        } else if (_ten == 0 && _one != 0) {
            // Adds a zero word between hundreds and ones when the tens digit is 0, so 105 reads as
            // one hundred zero five, while 100 and 90 add nothing after their leading part.
            stringBuffer.append("零");
        }


        //各位数
        if (_one == 9) {
            stringBuffer.append("九");
        } else if (_one == 8) {
            stringBuffer.append("八");
        } else if (_one == 7) {
            stringBuffer.append("七");
        } else if (_one == 6) {
            stringBuffer.append("六");
        } else if (_one == 5) {
            stringBuffer.append("五");
        } else if (_one == 4) {
            stringBuffer.append("四");
        } else if (_one == 3) {
            stringBuffer.append("三");
        } else if (_one == 2) {
            stringBuffer.append("二");
        } else if (_one == 1) {
            stringBuffer.append("一");
        }

        // Appends the zone phrase for the same value, using the thresholds of setHeartSatus.
        String _rangeHeartRate = getRangeHeartRate(_heartVale);

        if (_rangeHeartRate != "") {
            stringBuffer.append(_rangeHeartRate);
        }

        UtilLog.e(TAG, "----->>>" + stringBuffer.toString());

        return stringBuffer.toString();
    }

    /**
     * Uses the same percentage bands as setHeartSatus but tests warm-up first and rest last; with
     * FCmax 190 a rate of 160 yields the anaerobic phrase and 80 the rest phrase.
     */
    private String getRangeHeartRate(int _heartVale) {
        UtilLog.e(TAG, "-----FCMax>>>" + FCmax);
        //休闲，热身，脂肪消耗，有氧，无氧，红线
        if (FCmax * 0.50 <= _heartVale && _heartVale <= FCmax * 0.60) {
            return "，处于热身心率";
        } else if (FCmax * 0.60 <= _heartVale && _heartVale < FCmax * 0.70) {
            return "，处于脂肪消耗";
        } else if (FCmax * 0.70 <= _heartVale && _heartVale < FCmax * 0.80) {
            return "，处于有氧心率";
        } else if (FCmax * 0.80 <= _heartVale && _heartVale < FCmax * 0.90) {
            return "，处于无氧心率";
        } else if (FCmax * 0.90 <= _heartVale) {
            return "，过高，请及时调整运动强度";
        } else if (FCmax * 0.50 > _heartVale) {
            return ",处于休闲心率";
        } else {
            return "";
        }
    }

}
