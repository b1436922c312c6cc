/*
 * Shows the bound band's address, battery level and last sync time, and lets the user sync,
 * unbind, check for firmware and switch call and app alerts. onResume runs init, which registers
 * the screen as the application's UI handler, so Bluetooth events arrive in handlerUI. A sync tap
 * either asks a connected band for its record count or starts a scan. A scan hit on the bound MAC
 * connects, the ready event requests the record count, and sleep data ends the sync and stamps the
 * time. Network results for unbinding and firmware version come back from BaseDao through
 * onRequestSuccess. onPause unregisters the handler and clears isConfirmed, so the delayed
 * Bluetooth check runs again on the next resume.
 */
package com.synoro.digitalgymnastic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.DeviceUnBindActivity;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.MainActivity;
import com.synoro.digitalgymnastic.UIHandler;
import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.BluetoothUtils;
import com.synoro.digitalgymnastic.utils.CallBackDialogExitListener;
import com.synoro.digitalgymnastic.utils.Contants;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.synoro.digitalgymnastic.view.BatteryView;
import com.synoro.digitalgymnastic.view.DashCircleProgressWatch1;
import com.synoro.digitalgymnastic.view.DialogUnbind;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import com.synoro.digitalgymnastic.service.BLEDataType;
import com.synoro.digitalgymnastic.http.HttpConnectUtils;

@ContentView(R.layout.activity_menu_my_watch1)
public class MyWatchFragment1 extends BaseActivity implements UIHandler {
    int requestCodeUnbinder = 100;
    /**
     * Request code for opening DeviceUnBindActivity in update mode from onRequestSuccess.
     */
    int requestCodeUpdate = 101;
    HikoDigitalgyApplication application;

    @ViewInject(R.id.id_device_arrow)
    ImageView id_device_arrow;

    @ViewInject(R.id.txt_mac)
    TextView txt_mac;

    @ViewInject(R.id.tv_updateTime)
    TextView tv_updateTime;
    @ViewInject(R.id.battery_view)
    BatteryView battery_view;
    @ViewInject(R.id.lb_power)
    TextView lb_power;
    @ViewInject(R.id.ll_power)
    LinearLayout ll_power;
    @ViewInject(R.id.dash_power)
    DashCircleProgressWatch1 dash_power;
    @ViewInject(R.id.tv_open_watch)
    TextView tv_open_watch;
    // 当前设备状态
    public static int curState = 0;
    /**
     * Static, so it outlives this instance. Each sync tap resets it to false, and a scan hit on
     * the bound MAC sets it to true. BLE_SCAN_END reads it to decide whether to report that the
     * band was not found.
     */
    private static boolean mIsFoundBindDevice = false;

    @ViewInject(R.id.btn_left)
    private ImageView btn_left;
    @ViewInject(R.id.title)
    private TextView title;
    /**
     * Matched in onActivityResult so a scan starts once the user agrees to turn Bluetooth on.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    private MainActivity mMainActivity;
    @ViewInject(R.id.ll_btn_right)
    private LinearLayout ll_btn_right;
    @ViewInject(R.id.ll_btn_left)
    private LinearLayout ll_btn_left;
    @ViewInject(R.id.root)
    private RelativeLayout root;

    private String TAG = "MyWatchFragment1";
    @ViewInject(R.id.tv_watch_updata)
    TextView tv_watch_updata;
    @ViewInject(R.id.iv_firmwallversion)
    ImageView iv_firmwallversion;
    @ViewInject(R.id.fl_firmwallversion)
    private RelativeLayout fl_firmwallversion;
    BaseDao baseDao;
    // alerts to the band: incoming calls (PhoneStatReceiver) and app notifications (ServiceInfoAlert)
    @ViewInject(R.id.cb_tell_calling)
    CheckBox cb_tell_calling;
    @ViewInject(R.id.cb_app_alert)
    CheckBox cb_app_alert;
    /**
     * Devices reported by the scan, kept without duplicates through contains, which relies on
     * BeanBluetoothDevice equality. init recreates the list on each resume and onStop empties it.
     */
    private ArrayList<BeanBluetoothDevice> mList;
    private Animation operatingAnim;
    private DialogUnbind dialogUnbind;

    /**
     * Blocks a second sync tap while one is running. It is cleared by a failure, by a scan that
     * ends without the band, or when sleep data arrives.
     */
    private boolean isSync = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @OnClick and checked-change handlers. This has to
        // happen before init touches any view in onResume.
        ViewUtils.inject(this);
    }

    /**
     * Runs on every resume. Each time it reloads the checkbox states, registers the UI handler
     * again and builds a new BaseDao and device list. Without a bound MAC it closes the screen.
     */
    private void init() {
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        // A linear interpolator keeps the arrow turning at constant speed instead of easing at
        // each cycle.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        baseDao = new BaseDao(this, this);
        mList = new ArrayList<>();
        title.setText("我的手环");
        title.setTextColor(getResources().getColor(R.color.device_rel_text_normal));
        btn_left.setImageResource(R.mipmap.back_login_3x);
        application = (HikoDigitalgyApplication) getApplication();
        // From here on, Bluetooth events are delivered to handlerUI. onPause undoes this.
        application.registerUIHandler(this);
        cb_tell_calling.setChecked(UtilsSharePreference.ifTellCalling());
        cb_app_alert.setChecked(UtilsSharePreference.getInstance().getAppAlertStatus());
        if (!TextUtils.isEmpty(application.bindMAC)) {
            txt_mac.setText(application.bindMAC);
            onShowPowerAndDate();
            // When no version answer has been stored yet, the badge keeps whatever visibility it
            // already has.
            if (application.bandVersion != null) {
                String lastestVersion = application.bandVersion.getLatestVersion();
                // Versions are compared by digit count first, then as text, character by character.
                // The badge shows only for a positive current version and a non-empty latest one,
                // e.g. "12" against "13" gives < 0 and shows it.
                if (application.version > 0 && !TextUtils.isEmpty(lastestVersion)
                        && compareVersion(String.valueOf(application.version), lastestVersion) < 0) {
                    iv_firmwallversion.setVisibility(View.VISIBLE);
                } else {
                    iv_firmwallversion.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            finish();
        }

        // isConfirmed is false after every pause, so each resume schedules one delayed Bluetooth
        // check.
        if (!isConfirmed) {
            check();
        }

    }

    /**
     * 处理回调
     */
    @Override
    public void handlerUI(Message msg) {
        // Dispatches application Bluetooth events by msg.what. Only failure, scan and sleep-data
        // events change the sync state.
        switch (msg.what) {
            case BLEDataType.BLE_RECORDCOUNT_CODE: // 记录数
                UtilLog.e(TAG, "BLE_RECORDCOUNT_CODE");
                // A count of -1 or -1000 ends the sync as failed. Any other count does nothing
                // here, and the transfer continues through later messages.
                Integer rate = (Integer) msg.obj;
                if (rate == -1) {
                    showSyncFailed();
                } else if (rate == -1000) {
                    showSyncFailed();
                }
                break;
            case BLEDataType.BLE_SPORTDATA_CODE: // 运动数据
                UtilLog.e(TAG, "BLE_SPORTDATA_CODE");
                break;
            case BLEDataType.BLE_GETSLEEP_CODE: // 睡眠数据
                UtilLog.e(TAG, "BLE_GETSLEEP_CODE");
                // Sleep data is the last message of a sync. It stops the guard and the spinner,
                // then records the time and shows it together with the battery level.
                isSync = false;
                stopAnimation();
                onSaveDate();
                onShowPowerAndDate();
                break;
            case BLEDataType.BLE_SCAN_CODE: // 扫描到设备
                UtilLog.e(TAG, "BLE_SCAN_CODE");
                BeanBluetoothDevice _Devices = (BeanBluetoothDevice) msg.obj;
                String _mac = _Devices.getMac();
                // The same device can be reported several times during one scan, so it is added
                // only once.
                if (!mList.contains(_Devices)) {
                    mList.add(_Devices);
                }
                UtilLog.e(TAG, "bind mac is " + application.bindMAC + "-->scan " + _mac);
                // An exact string match against the bound MAC stops the scan and starts a
                // connection. If the connection cannot start, it counts as a failed sync.
                if (_mac.equals(application.bindMAC)) {
                    mIsFoundBindDevice = true;
                    onShowPowerAndDate();
                    curState = 2;
                    application.stopScan();
                    if (!application.connecting(application.bindMAC)) {
                        showSyncFailed();
                    }
                }
                break;
            case BLEDataType.BLE_SCAN_END: // 扫描结束
                UtilLog.e(TAG, "ble scan end");
                // The band is reported as not found only when one is bound and this scan never
                // matched it. The link is closed and the label reset, much like showSyncFailed.
                if (!TextUtils.isEmpty(application.bindMAC) && !mIsFoundBindDevice) {
                    UtilLog.e(TAG, "not found");
                    application.close();
                    curState = 2;
                    isSync = false;
                    Utils.showMessage(this, "未找到手环");
                    stopAnimation();
                    if (tv_updateTime != null) {
                        tv_updateTime.setText("");
                    }
                }
                break;
            case BLEDataType.BLE_ISREADY_CODE:
                UtilLog.e(TAG, "BLEDataType");
                // Once the band is ready, the record count is requested, the same step the sync
                // tap takes when the band is already connected.
                application.getRecordCount();
                break;
            case BLEDataType.BLE_DISCONNECT_CODE: // 断开连接
                UtilLog.e(TAG, "BLE_DISCONNECT_CODE");
                showSyncFailed();
                break;
            default:
                break;
        }
    }

    private void startAnimation() {
        // Both checks let this run before init has loaded the animation or before the views are
        // injected.
        if (id_device_arrow != null) {
            if (operatingAnim != null) {
                id_device_arrow.startAnimation(operatingAnim);
            }
        }
    }

    private void stopAnimation() {
        if (id_device_arrow != null) {
            id_device_arrow.clearAnimation();
        }
    }

    /**
     * 显示电池
     */
    private void onShowPowerAndDate() {
        // Runs on the UI thread, since the values are refreshed from Bluetooth callbacks. The
        // power block is filled only when powerRate > 0. For example, 75 gives the label "75%", a
        // battery of 75 and a dial at 75 out of 100. A rate of 0 leaves the block as it was.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String _updateTime = HikoDigitalgyApplication.getInstance().updateTime;
                if (!TextUtils.isEmpty(_updateTime)) {
                    tv_updateTime.setText(_updateTime);
                }
                if (application.powerRate > 0) {
                    ll_power.setVisibility(View.VISIBLE);
                    String _powerRate = application.powerRate + "%";
                    lb_power.setText(_powerRate);
                    battery_view.setPower(application.powerRate);
                    dash_power.setVisibility(View.VISIBLE);
                    dash_power.setPowerRate(application.powerRate, 100);
                }
            }
        });
    }

    /**
     * 保存上次的同步时间
     */
    private void onSaveDate() {
        // Stored on the application, where onShowPowerAndDate reads it back to show it.
        application.updateTime = HikoDigitalgyApplication.getInstance().getCurrentTime();
    }

    private void unbind() {
        // The progress indicator stays up until onRequestSuccess hides it. The stored MAC and name
        // are cleared only there, after the server confirms the unbind.
        showProgress(this, true);
        baseDao.UnBindWach(Utils.disposeAdress(LocalDataUtils.getBindMAC(this)));
        application.close();
        application.unBinder();
    }

    @OnClick({2131559019, 2131559018, 2131558776, 2131558465, 2131558463, 2131558785})
    public void onClick(View v) {
        Intent intent = new Intent(this, DeviceUnBindActivity.class);
        switch (v.getId()) {
            // Asks the server for the latest band firmware. The comparison and the choice to open
            // the update screen happen in onRequestSuccess.
            case R.id.fl_firmwallversion:
                if (application.bandVersion != null) {
                }
                // the answer (band version) is handled in onRequestSuccess
                showProgress(this, true);
                baseDao.GetBandVersion();
                break;
            case R.id.tv_open_watch:
                dialogUnbind = new DialogUnbind(this, R.style.MyDialog_custom, new CallBackDialogExitListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.btn_ok:
                                // When Bluetooth is off, checkBluetoothState asks the user to
                                // enable it and returns false. The dialog then closes without
                                // unbinding.
                                if (checkBluetoothState()) unbind();
                                dialogUnbind.dismiss();
                                break;
                            case R.id.btn_cancel:
                                dialogUnbind.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialogUnbind.show();
                break;
            case R.id.id_device_arrow: //手环同步
                // Only one sync can run at a time. Taps during a running sync, or while Bluetooth
                // is off, are ignored after the enable request.
                if (!isSync) {
                    if (checkBluetoothState()) {
                        isSync = true;
                        mIsFoundBindDevice = false; // this sync's scan has not found the band yet
                        startAnimation();
                        tv_updateTime.setText("蓝牙传输中");
                        // The connection check and the Bluetooth request run off the UI thread.
                        // Their results come back as messages to handlerUI.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A connected band gets curState 3 and is asked for its record
                                    // count directly. Otherwise curState becomes 4 and a UUID scan
                                    // waits for BLE_SCAN_CODE.
                                    if (BluetoothUtils.checkDeviceConnectStatus()) {
                                        curState = 3;
                                        application.getRecordCount();
                                    } else {
                                        curState = 4;
                                        application.scanDevice(Contants.scanbyuuid);
                                    }
                                } catch (Exception e) {
                                    UtilLog.e(TAG, "onTouchSyncData");
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
                break;
            case R.id.ll_btn_left:
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @OnCompoundButtonCheckedChange({R.id.cb_tell_calling, R.id.cb_app_alert})
    public void onAlertChanged(CompoundButton button, boolean isChecked) {
        // Saves each toggle as it happens. Any button other than the call checkbox is treated as
        // the app-alert switch.
        if (button.getId() == R.id.cb_tell_calling) {
            UtilsSharePreference.getInstance().saveTellCalling(isChecked);
        } else {
            UtilsSharePreference.getInstance().saveAppAlertStatus(isChecked);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // init lives here rather than in onCreate, so the state is reloaded after returning from
        // the unbind or update screen or the Bluetooth dialog.
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes the next resume schedule the Bluetooth check again, and
        // unregistering stops events reaching a paused screen.
        isConfirmed = false;
        application.unRegisterUIHandler();
    }

    @Override
    public void onStop() {
        super.onStop();
        UtilLog.e(TAG, "clear");
        // A hidden screen stops scanning and drops the devices it collected.
        mList.clear();
        application.stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters again in case the activity is destroyed without a matching pause having run
        // first.
        application.unRegisterUIHandler();
    }

    private void showSyncInit() {
        curState = 2;
        tv_open_watch.setVisibility(View.VISIBLE);
    }

    private void showSyncIng(int rate) {
        curState = 2;
        tv_open_watch.setVisibility(View.VISIBLE);
    }

    private void showSyncEd() {
    }

    private void showSyncFailed() {
        // Returns the screen to idle. It frees the sync guard, stops the spinner and blanks the
        // label that showed the transfer message.
        curState = 2;
        isSync = false;
        Utils.showMessage(this, "同步失败");
        stopAnimation();
        if (tv_updateTime != null) {
            tv_updateTime.setText("");
        }
    }

    private void showPowerRate() {
        curState = 0;
        tv_open_watch.setVisibility(View.VISIBLE);
        String _powerRate = application.powerRate + "%";
        lb_power.setText(_powerRate);
        battery_view.setPower(application.powerRate);
    }

    /**
     * 打开系统蓝牙
     */
    private void turnOnBluetooth() {
        // The system dialog asks the user to enable Bluetooth. Its answer returns to
        // onActivityResult with REQUEST_CODE_BLUETOOTH_ON.
        Intent requestBluetoothOn = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);
    }

    /**
     * Set by the delayed check when it runs and cleared in onPause, so init schedules at most one
     * check per resume.
     */
    boolean isConfirmed = false;

    private void check() {
        // The Handler is created on the main thread in init, so the check runs there 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isConfirmed = true;
                checkBluetoothState();
            }
        }, 500);
    }

    /**
     * 检查蓝牙支持及打开状态
     * <p>
     * return true：已打开 false：未打开
     */
    @SuppressLint("NewApi")
    private boolean checkBluetoothState() {
        // Returns true unless the API level is 18 or higher, an adapter exists and it is disabled.
        // In that case it requests enabling and returns false. Without an adapter, or below 18, it
        // returns true.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 18) {
            // 初始化蓝牙适配器
            BluetoothManager bluetoothManager = (BluetoothManager)
                    HikoDigitalgyApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            // 为了确保设备上蓝牙能使用, 如果当前蓝牙设备没启用,弹出对话框向用户要求授予权限来启用
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                turnOnBluetooth();
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the user enables Bluetooth from the dialog, a scan starts right away. A refusal is
        // ignored.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            switch (resultCode) {
                // 点击确认按钮
                case Activity.RESULT_OK:
                    UtilLog.e(TAG, "点击确认按钮");
                    // 搜索设备
                    application.scanDevice(Contants.scanbyuuid);
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeUpdate) {
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        // Callback from BaseDao. The unbind code clears the stored MAC, name and connected flag as
        // well as the application's MAC, then closes the screen. Any other code is treated as the
        // firmware version answer.
        super.onRequestSuccess(requestCode);
        showProgress(this, false);
        if (requestCode == HttpConnectUtils.CODE_UNBIND_BAND) {
            Utils.showMessage(this, "解绑成功！");
            LocalDataUtils.saveBindMAC(MyWatchFragment1.this, null);
            application.bindMAC = null;
            LocalDataUtils.saveBindName(MyWatchFragment1.this, null);
            LocalDataUtils.saveConnectedInfo(MyWatchFragment1.this, false);
            application.unBinder();
            finish();
        } else {
            // Stores the version answer. Opens DeviceUnBindActivity with unbind=false only when
            // the current version sorts before the latest one, and otherwise reports that the
            // firmware is current.
            if (baseDao.getBandVersion() != null) {
                application.bandVersion = baseDao.getBandVersion();
                Intent intent = new Intent(this, DeviceUnBindActivity.class);
                String latestVersion = application.bandVersion.getLatestVersion();
                if (application.version > 0 && !TextUtils.isEmpty(latestVersion)
                        && compareVersion(String.valueOf(application.version), latestVersion) < 0) {
                    intent.putExtra("unbind", false);
                    startActivityForResult(intent, requestCodeUpdate);
                } else {
                    Utils.showMessage(this, "手环固件已为最新版本");
                }
            }
        }
    }

    /**
     * A shorter string is always older, so "99" against "100" gives -1. Equal lengths compare by
     * character, ignoring case, so "100" against "100" gives 0 and no update.
     */
    private static int compareVersion(String current, String latest) {
        if (current.length() != latest.length()) {
            return current.length() - latest.length();
        }
        return current.compareToIgnoreCase(latest);
    }

    /**
     * Values 0–9 map to '0'–'9' by adding 48. Other values map to letters from 'A', so 10 gives
     * 'A' and 15 gives 'F'.
     */
    public char Hex2Char(byte b) {
        if (b >= 0 && b <= 9) {
            return (char)(b + 48);
        }
        return (char)(b - 10 + 65);
    }

}
