/*
 * Central Application object that owns the single BleManager for the wristband and routes its
 * results through a main-thread Handler. Scan, connect, bind and sync requests go to BleManager on
 * background threads, and each reply comes back to mHandler. Sync runs as a chain: record count,
 * then sport data, then sleep data, then battery. Sport and sleep records are saved into the
 * current customer's DBManager tables, uploaded through two BaseDao objects and cleared when the
 * server accepts them. A single registered UIHandler gets the replies that screens need, and
 * onCreate also sets up fonts, Umeng push and a delayed GrayService binding.
 */
package com.synoro.digitalgymnastic;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.synoro.digitalgymnastic.db.DBManager;
import com.synoro.digitalgymnastic.entitiy.AppVersion;
import com.synoro.digitalgymnastic.entitiy.BandVersion;
import com.synoro.digitalgymnastic.entitiy.BleData;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.entitiy.DailySleepData;
import com.synoro.digitalgymnastic.entitiy.MyClock;
import com.synoro.digitalgymnastic.entitiy.SleepData;
import com.synoro.digitalgymnastic.entitiy.Sport;
import com.synoro.digitalgymnastic.entitiy.SportSleepData;
import com.synoro.digitalgymnastic.entitiy.WHistorySteps;
import com.synoro.digitalgymnastic.http.INetResult;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.service.BinderPool;
import com.synoro.digitalgymnastic.service.BleManager;
import com.synoro.digitalgymnastic.service.GrayService;
import com.synoro.digitalgymnastic.tools.FontsOverride;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.BluetoothUtils;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.UtilBitmapHelp;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.dorletix.hosa.R;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.synoro.digitalgymnastic.service.BLEDataType;

public class HikoDigitalgyApplication extends Application{
    private static final String TAG = "HikoDigitalgyApplication";
    private volatile String mAddress;

    protected BleManager mBleManager;
    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothManager mBluetoothManager;
    /**
     * The one screen that currently gets BLE results. Registering a new handler replaces the old
     * one, and each case in dispatchMessage checks for null before forwarding.
     */
    private UIHandler uiHandler;
    public boolean isFromRegister;
    public String name;
    /**
     * Battery level from the last BLE_BATTERY_CODE reply, parsed from the band's string data. It
     * stays at its previous value when the reply carries no data.
     */
    public int powerRate;
    public String bindMAC;
    public String bindMacCacher;
    /**
     *固件版本信息
     */
    public BandVersion bandVersion;
    /**
     * app版本信息
     */
    public AppVersion appVersion;
    public int version;
    public String updateTime;
    public static float mDensity;
    public static boolean isNeedUpdated = false;
    public static boolean isCustomerModify = false;
    public static boolean mSportHadChange = false;
    public static boolean mHistoryJumpData = false;
    private static HikoDigitalgyApplication mInstance;
    public static float mHeight;
    public static float mWidth;
    public static final int WRISTBANDSTYPE = 1;
    /**
     * Guard flag for scanDevice, which returns at once while it is true. reset() clears it after
     * battery, scan, ready, disconnect, timeout and missing-service events.
     */
    public boolean isCommunication;
    public static Map<String, Activity> map = new HashMap<String, Activity>();
    String appid = "YOUR_APP_ID";
    /**
     * Cached profile whose id selects the per-customer DBManager in the sport and sleep cases.
     * syncWatchData and syncWatchSleepData refresh it before they request data, so it is loaded by
     * the time those replies arrive.
     */
    Customer customer;
    BaseDao getDeviceVersionDao;
    BaseDao bindBandDao;
    BaseDao uploadWalkDataDao;
    BaseDao uploadSleepDataDao;
    private PushAgent mPushAgent;

    /**
     * Holds the instance that onCreate stores, so it returns null if called before the application
     * has been created.
     */
    public static HikoDigitalgyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // dispatchMessage is overridden, so every message, posted or sent, goes through this
        // switch. The Handler is built in onCreate, so it runs on the main thread, and casts of
        // msg.obj depend on which BLE code BleManager sent.
        mHandler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                int what = msg.what;
                Object obj = msg.obj;
                UtilLog.e(TAG, "what=["+what+"]; obj=["+obj+"]");
                switch (what) {
                    // Step one of the sync chain: once the band reports its record count, sport
                    // data is requested next.
                    case BLEDataType.BLE_RECORDCOUNT_CODE:
                        syncWatchData();
                        break;
                    // Only a DeviceConfirmPage handler gets the bind result. A battery read is
                    // then queued whatever the bind outcome.
                    case BLEDataType.BLE_BIND_CODE:
                        BleData<String> bind = (BleData<String>) msg.obj;
                        if(bind!=null&&uiHandler!=null&&bind!=null&&uiHandler instanceof DeviceConfirmPage){
                            uiHandler.handlerUI(msg);
                        }
                        getBallary();
                        break;
                    case BLEDataType.BLE_VERSION_CODE:
                        break;
                    case BLEDataType.BLE_GETALARMCLOCK_CODE:
                        break;
                    // Last step of the sync chain: store the level, rename the band after the
                    // customer, announce the connection and clear the communication guard.
                    case BLEDataType.BLE_BATTERY_CODE:
                        UtilLog.e(TAG,"BLE_BATTERY_CODE");
                        BleData<String> battery = (BleData<String>) msg.obj;
                        if(battery!=null&&battery.getData()!=null){
                            // The data must be a decimal integer string for Long.parseLong; a
                            // reply of "85" gives powerRate 85.
                            powerRate=(int)Long.parseLong(battery.getData());
                            setBondName();
                        }
                        // Broadcasts "watchconnected" and clears isCommunication even when no
                        // battery value came back.
                        sendBroadcast();
                        reset();
                        break;
                    case BLEDataType.BLE_ADJUSTTIME_CODE:
                        break;
                    case BLEDataType.BLE_SETNAME_CODE:
                        break;
                    case BLEDataType.BLE_SETALARMCLOCK_CODE:
                        break;

                    case BLEDataType.BLE_DELETESPORTDATA_CODE:
                        break;

                    // A null SleepData is logged and not stored, but the upload, UI forward and
                    // battery request still run.
                    case BLEDataType.BLE_GETSLEEP_CODE:
                        UtilLog.e(TAG, "ble_getsleep_code");
                        BleData<SleepData> sleepble = (BleData<SleepData>) msg.obj;
                        SleepData sleepdata=sleepble.getData();
                        if(sleepdata==null){
                            UtilLog.e(TAG,"is null");
                        }else {
                            // Each record is stamped with the phone's current time, which
                            // uploadSleepData later sends as "time".
                            sleepdata.setTime(Utils.DateToStr(new Date()));
                            List<SleepData> list=new ArrayList<SleepData>();
                            DBManager manager = DBManager
                                    .getIntance(getApplicationContext(),customer.getId());
                            list.add(sleepdata);
                            manager.saveAll(list);
                        }
                        // Reads back every stored sleep row, including the one just saved, then
                        // asks for battery to finish the chain.
                        uploadSleepData();
                        if(uiHandler!=null){
                            uiHandler.handlerUI(msg);
                        }
                        mBleManager.getBallary();
                        break;

                    // reset() runs only when a screen is registered, so with no UI handler the
                    // guard flag is left as it is.
                    case BLEDataType.BLE_SCAN_CODE:
                        if(uiHandler!=null){
                            reset();
                            uiHandler.handlerUI(msg);
                        }
                        break;

                    // Turns each Sport from the band into a WHistorySteps row. Blank fields are
                    // left unset instead of being copied as empty strings.
                    case BLEDataType.BLE_SPORTDATA_CODE: {
                        try {
                            SportSleepData sportData = (SportSleepData) msg.obj;
                            List<WHistorySteps> list=new ArrayList<WHistorySteps>();
                            for (Sport sport:sportData.getSportList()) {
                                WHistorySteps step=new WHistorySteps();
                                if(!TextUtils.isEmpty(sport.getCalories()))
                                    step.calories=sport.getCalories();
                                if(!TextUtils.isEmpty(sport.getStartTime()))
                                    step.startTime=setpFormat.format(setpFormat.parse(sport.getStartTime()));
                                if(!TextUtils.isEmpty(sport.getEndTime()))
                                    step.endTime=setpFormat.format(setpFormat.parse(sport.getEndTime()));
                                if(!TextUtils.isEmpty(sport.getSteps()))
                                    step.steps=sport.getSteps();
                                if(!TextUtils.isEmpty(sport.getDistance()))
                                    step.distance=sport.getDistance();
                                if(!TextUtils.isEmpty(sport.getRun()))
                                    step.run=sport.getRun();
                                list.add(step);
                            }
                            // Save and upload only when the band sent at least one sport record.
                            // Sleep sync further down runs either way.
                            if(((SportSleepData) msg.obj).getSportList().size()!=0){
                                DBManager manager = DBManager
                                        .getIntance(getApplicationContext(),customer.getId());
                                manager.saveAll(list);
                                // Keeps a copy of the last non-empty sport reply in the shared
                                // sportmsg field.
                                sportmsg.what=msg.what;
                                sportmsg.obj=msg.obj;
                                 uploadWalkData();
                            }
                            // Moves the chain on to sleep data, whose reply comes back as
                            // BLE_GETSLEEP_CODE.
                            syncWatchSleepData();
                            if(uiHandler!=null){
                                uiHandler.handlerUI(msg);
                            }
                            mBleManager.getBallary();
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg.obj=-1000;
                            if(uiHandler!=null){
                                uiHandler.handlerUI(msg);
                            }
                        }

                        break;
                    }
                    // Once the band is ready its clock is set in every case. Only a non-null
                    // payload with a registered screen also clears the guard and forwards the
                    // message.
                    case BLEDataType.BLE_ISREADY_CODE:
                        if(uiHandler!=null&&msg.obj!=null){
                            reset();
                            adjustTime();
                            uiHandler.handlerUI(msg);
                        }else{
                            adjustTime();
                        }


                        break;
                    // This case and the timeout and missing-service cases below forward only to a
                    // DeviceConnectActivity with a non-null payload, then always clear the
                    // communication guard.
                    case BLEDataType.BLE_DISCONNECT_CODE:
                        if(uiHandler!=null&&msg.obj!=null){
                            if (HikoDigitalgyApplication.this.uiHandler instanceof DeviceConnectActivity) {
                                uiHandler.handlerUI(msg);
                            }
                        }
                        reset();
                        break;
                    case BLEDataType.BLE_CONNECTTIMEOUT_CODE:
                        if(uiHandler!=null&&msg.obj!=null){
                            if (HikoDigitalgyApplication.this.uiHandler instanceof DeviceConnectActivity) {
                                uiHandler.handlerUI(msg);	
                            }
                        }

                        reset();
                        break;

                    case BLEDataType.BLE_CANNOTFINDSERVICE_CODE:
                        if(uiHandler!=null&&msg.obj!=null){
                            if (HikoDigitalgyApplication.this.uiHandler instanceof DeviceConnectActivity) {
                                uiHandler.handlerUI(msg);	
                            }
                        }

                        reset();
                        break;

                    // End of scan goes to any registered screen without touching isCommunication.
                    case BLEDataType.BLE_SCAN_END:
                        if (uiHandler != null) {
                            uiHandler.handlerUI(msg);
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        // Set after the handler is built and before anything else in onCreate that might reach
        // getInstance.
        mInstance = this;
        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // Replaces all four default typefaces with the bundled font, so system-styled text uses it
        // as well.
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/fz_font.TTF");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/fz_font.TTF");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/fz_font.TTF");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/fz_font.TTF");
        // initBaseDao must run before any upload, because uploadWalkData and uploadSleepData call
        // the DAOs without null checks.
        initData();
        initYouMengMessagePush();
        initBaseDao();
        UtilsSharePreference.init(this);
        UtilBitmapHelp.init(this);
        // screen size and density read by ActivityRotatePicture and HealthEffectArc
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mHeight = getResources().getDisplayMetrics().heightPixels;
        mDensity = getResources().getDisplayMetrics().density;
        // keep-alive: GrayService's wake alarm lets WakeReceiver reconnect the bound band
        startGrayServer();
    }

    /**
     * Waits 120000 ms, that is two minutes after startup, and then both starts and binds
     * GrayService. Starting it as well means it keeps running if the binding is later dropped.
     */
    public void startGrayServer(){
        final Handler mHandle = new Handler();
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent grayIntent = new Intent(HikoDigitalgyApplication.this, GrayService.class);
                startService(grayIntent);
                bindService(grayIntent, mGrayServiceConnection, Context.BIND_AUTO_CREATE);
            }
        },120000);
    }
    /**
     * Restores the bound band's MAC and name from local storage so a reconnect can use them
     * without a new scan.
     */
    void initData(){
        bindMAC = LocalDataUtils.getBindMAC(getApplicationContext());
        name = LocalDataUtils.getBindName(getApplicationContext());
    }

    /**
     * Clears the communication guard so that the next scanDevice call can go ahead.
     */
    public void reset() {
        isCommunication = false;
    }
    /**
     * Only one screen is kept; a later register overwrites the earlier one without any notice.
     */
    public void registerUIHandler(UIHandler uiHandler) {
        this.uiHandler = uiHandler;
    }

    public void unRegisterUIHandler() {
        this.uiHandler = null;
    }

    /**
     * Disconnects first, then wipes the bound device, the customer's three local tables and saved
     * preferences. Any exception is only printed, so the steps after the failing one are skipped.
     */
    public void logout() {
        try {
            close();
            clearDeviceInfo();
            // The customer is read from storage here and not from the customer field, so the
            // tables cleared belong to whoever is stored at logout time.
            DBManager manager = DBManager.getIntance(getApplicationContext(),LocalDataUtils.readCustomer(getApplicationContext()).getId());
            UtilLog.e(TAG,"id is "+LocalDataUtils.readCustomer(getApplicationContext()).getId());
            manager.clearTable(SleepData.class);
            manager.clearTable(WHistorySteps.class);
            manager.clearTable(DailySleepData.class);
            unRegisterUIHandler();
            UtilsSharePreference.getInstance().saveRopeName(null);
            UtilsSharePreference.getInstance().saveBodyFatMac(null);
            UtilsSharePreference.getInstance().saveHeartRateBoy(0);
            UtilsSharePreference.getInstance().saveHeartRateGirl(0);
            UtilsSharePreference.getInstance().saveOneDaySleepJson(null);
            System.gc();
            UtilLog.e(TAG, "logout successed!!!!!!!!!!!!!!!!!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the MAC in memory and in storage, and the stored band name.
     */
    public void clearDeviceInfo(){
        bindMAC=null;
        LocalDataUtils.saveBindMAC(this, bindMAC);
        LocalDataUtils.saveBindName(this, null);
    }

    /**
     * Entry point for a sync. BleManager is created lazily with mHandler as its callback, and init
     * runs before every attempt.
     */
    public void scanDevice(int pType){
        if(isCommunication){
            return;
        }
        if(mBleManager==null){
            mBleManager=BleManager.getInstance(getApplicationContext(),mHandler);
        }
        mBleManager.init(WRISTBANDSTYPE);
        try {
            // If a band is already connected, scanning is skipped and the sync chain starts
            // straight away with the record count.
            if(BluetoothUtils.checkDeviceConnectStatus()){
                UtilLog.e(TAG, "connect get count");
                getRecordCount();
            }
            else{
                UtilLog.e(TAG, "not connect begin scan ");
                mBleManager.scanDevice(pType);
            }
        } catch (Exception e) {
            UtilLog.e(TAG, " exception ");
            mBleManager.scanDevice(pType);
        }
    }

    /**
     * The scan is stopped before connecting. The result is false when no manager exists or it has
     * shut down, otherwise it is whatever BleManager.connect returns.
     */
    public boolean connecting(String pMac) {
        UtilLog.e(TAG, "connecting+++++++" + pMac);
        stopScan();
        if (mBleManager != null&&!mBleManager.isShutdown()) {
            return mBleManager.connect(pMac);
        }
        return false;
    }

    /**
     * Runs the bind command off the main thread; the reply comes back to mHandler as
     * BLE_BIND_CODE.
     */
    public void bindUser() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mBleManager.bindUser("");
            }
        }).start();
    }

    //解绑
    public void unBinder(){
        // Disconnect runs on a new thread and does nothing if no manager has been created yet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mBleManager != null) {
                    mBleManager.disconnect();
                }
            }
        }).start();
    }

    /**
     * Reloads the customer and names the band "HIKO-" plus the customer's name. The rename is
     * skipped when the name is empty or too long.
     */
    public void setBondName(){
        customer = LocalDataUtils.readCustomer(getApplicationContext());
        // Length is counted in bytes in the platform charset, which is UTF-8 on Android: a
        // four-character Chinese name is 12 bytes and passes, five such characters are 15 bytes
        // and are skipped.
        if(mBleManager!=null&&!TextUtils.isEmpty(customer.getName())&&customer.getName().getBytes().length<=13){
            mBleManager.setDeviceName("HIKO-"+customer.getName());
        }
    }
    public void startBondUpdate(){
    }

    public void getlaseFillPowerTime(){
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Battery request on a worker thread; the reply arrives as BLE_BATTERY_CODE.
     */
    public void getBallary(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(HikoDigitalgyApplication.this.mBleManager!=null){
                    mBleManager.getBallary();
                }

            }
        }).start();
    }

    /**
     * Sends the band a time adjustment on a worker thread; called from the ready case.
     */
    private void adjustTime(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(HikoDigitalgyApplication.this.mBleManager!=null){
                    mBleManager.adjustTime();
                }
            }
        }).start();
    }

    /**
     * Refreshes customer before the sport request so the BLE_SPORTDATA_CODE case saves into the
     * right customer's database. The return value is always false.
     */
    public Boolean syncWatchData(){
        customer = LocalDataUtils.readCustomer(getApplicationContext());
        mBleManager.syncWatchData(0);
        return false;
    }

    //同步睡眠数据
    public Boolean syncWatchSleepData(){
        // Same pattern as syncWatchData for sleep data, also always returning false.
        customer = LocalDataUtils.readCustomer(getApplicationContext());
        mBleManager.syncWatchSleepData();
        return false;
    }

    public boolean getAlarmList(){
        return false;
    }


    /**
     * Creates the manager when needed, then queries the band's record count off the main thread;
     * the reply starts the sync chain at BLE_RECORDCOUNT_CODE.
     */
    public void getRecordCount(){
        if(mBleManager==null){
            mBleManager=BleManager.getInstance(getApplicationContext(),mHandler);
        }
        // init(WRISTBANDSTYPE) is repeated before every record count request, not just when the manager is
        // first created.
        mBleManager.init(WRISTBANDSTYPE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mBleManager.getRecordCount();
            }
        }).start();
    }

    /**
     * Tells listeners with the "watchconnected" action that a full sync reached the battery step;
     * failures are only printed.
     */
    private void sendBroadcast(){
        try {
            Intent intent=new Intent();
            intent.setAction("watchconnected");
            getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Main-thread handler created in onCreate and passed to BleManager.getInstance, so every BLE
     * result is delivered here.
     */
    private Handler mHandler;

    /**
     * Cancels the sync progress notification by its fixed id.
     */
    private void cancalNotification(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationID);
    }

    /**
     * Fixed id shared by showNotification and cancalNotification, so each progress update replaces
     * the one before it.
     */
    int notificationID=1001;
    /**
     * s is a percentage: 40 shows "40%" with the bar at 40 of 100, and 100 switches the title to
     * the completed text.
     */
    private void showNotification(int s){
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(), 0);
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.notification);
        if(s==100){
            contentView.setTextViewText(R.id.notificationTitle, "数据同步完成");
        }else{
            contentView.setTextViewText(R.id.notificationTitle, "正 在同步数据....");
        }

        contentView.setTextViewText(R.id.notificationPercent, String.valueOf(s)+"%");
        contentView.setProgressBar(R.id.notificationProgress, 100, s, false);
        Notification notification = new Notification(R.mipmap.app_icon,
                "", System.currentTimeMillis());
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
        notificationManager.notify(notificationID, notification);
        // At 100 percent the notification is cancelled about one second later on a Timer thread.
        if(s==100){
            Timer timer=new Timer();
            TimerTask task=new TimerTask() {
                @Override
                public void run() {
                    notificationManager.cancel(notificationID);
                }
            };
            timer.schedule(task,1000);
        }
    }

    /**
     * Builds the two upload DAOs. Each one clears its local table after the server accepts the
     * data, so the same records are not sent again.
     */
    void initBaseDao(){

        uploadWalkDataDao=new BaseDao(new INetResult() {
            @Override
            public void onResponseReceived(int requestCode) {

            }

            @Override
            public void onRequestSuccess(int requestCode) {
                UtilLog.e(TAG,"上传运动数据成功!!!!");
                Intent intent;
                // The customer id is read from storage at callback time, so the table cleared
                // matches whoever is stored when the response arrives.
                DBManager manager = DBManager.getIntance(getApplicationContext(),LocalDataUtils.readCustomer(getApplicationContext()).getId());
                manager.clearTable(WHistorySteps.class);
                mSportHadChange = true;
                intent = new Intent("com.hikodigital.sportdata");
                sendBroadcast(intent);
            }

            @Override
            public void onRequestSuccess(ResponseInfo responseInfo) {

            }

            @Override
            public void onRequestFaild(String errorNo, String errorMessage) {
                UtilLog.e(TAG,"上传运动数据失败!!!!");
            }

            @Override
            public void onNoConnect() {

            }
        },getApplicationContext());
        uploadSleepDataDao=new BaseDao(new INetResult() {
            @Override
            public void onResponseReceived(int requestCode) {

            }

            @Override
            public void onRequestSuccess(int requestCode) {
                UtilLog.e(TAG,"上传睡眠数据成功!!!!");
                // Sleep success sets the same mSportHadChange flag as the sport upload, and then
                // sends its own broadcast action.
                DBManager manager = DBManager.getIntance(getApplicationContext(),LocalDataUtils.readCustomer(getApplicationContext()).getId());
                manager.clearTable(SleepData.class);
                mSportHadChange = true;
                Intent intent;
                intent = new Intent("com.hikodigital.sleepdata");
                sendBroadcast(intent);
            }

            @Override
            public void onRequestSuccess(ResponseInfo responseInfo) {

            }

            @Override
            public void onRequestFaild(String errorNo, String errorMessage) {
                UtilLog.e(TAG,"上传睡眠数据失败!!!!");
            }

            @Override
            public void onNoConnect() {

            }
        },getApplicationContext());
    }

    /**
     * Shared Message that holds the what and obj of the last non-empty sport reply.
     */
    private Message sportmsg=new Message();
    /**
     * Normalises sport start and end times in the BLE_SPORTDATA_CODE case; uses the same pattern
     * as format, which bounds the upload window.
     */
    private SimpleDateFormat setpFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Runs on a new thread: it reads all stored steps, keeps those inside a time window and
     * uploads them as one JSON array. Success is handled by the DAO built in initBaseDao.
     */
    void uploadWalkData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Window bounds come from Utils.dateAdd(1) and Utils.dateAdd(-55), formatted with
                // the same pattern as the stored times.
                String maxDay = format.format(Utils.dateAdd(1));
                String minDay = format.format(Utils.dateAdd(-55));
                DBManager manager = DBManager.getIntance(getApplicationContext(),LocalDataUtils.readCustomer(getApplicationContext()).getId());
                List<WHistorySteps> list = manager.getAllObject(WHistorySteps.class);
                JSONArray array=new JSONArray();
                // With no stored steps there is nothing to upload, so it moves on to the sleep
                // upload.
                if(list.size()==0){
                    UtilLog.e(TAG,"运动数据为空！！！！！！");
                    uploadSleepData();
                }else {
                    JSONObject json;
                    for (WHistorySteps step:list){
                        json=new JSONObject();
                        try {
                            if(!TextUtils.isEmpty(step.startTime)&&!TextUtils.isEmpty(step.endTime)&&!TextUtils.isEmpty(minDay)&&!TextUtils.isEmpty(maxDay)){
                                // Plain string comparison works as a time comparison because every
                                // field is zero-padded and fixed-width, so hour 09 sorts before
                                // hour 10. Both times must fall at or after minDay and before
                                // maxDay.
                                if(step.startTime.compareTo(minDay)>=0&&step.startTime.compareTo(maxDay)<0&&step.endTime.compareTo(minDay)>=0&&step.endTime.compareTo(maxDay)<0){
                                    json.put("startTime", step.startTime);
                                    json.put("endTime", step.endTime);
                                    json.put("walkStep", step.steps);
                                    json.put("runStep", step.run);
                                    json.put("distance",step.distance);
                                    json.put("calories", step.calories);
                                    array.put(json);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    UtilLog.e("MyLog","开始上传运动数据");
                    // Uploads even when no row fell inside the window, in which case the JSON is
                    // "[]".
                    uploadWalkDataDao.UploadWalkData(array.toString());
                }
            }
        }).start();
    }

    /**
     * Sends every stored sleep row with no time filter; an empty table sends nothing.
     */
    void uploadSleepData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBManager manager = DBManager.getIntance(getApplicationContext(),LocalDataUtils.readCustomer(getApplicationContext()).getId());
                List<SleepData> list = manager.getAllObject(SleepData.class);
                if(list.size()==0){
                    UtilLog.e(TAG,"睡眠数据为空！！！！！！！！！！！！！");
                }else {
                    JSONArray array=new JSONArray();
                    for (SleepData sleepData:list){
                        JSONObject json=new JSONObject();
                        try {
                            json.put("time", sleepData.getTime());
                            json.put("isSleepValid", sleepData.isSleepValid);
                            json.put("sleepHour", sleepData.sleepHour);
                            json.put("sleepMin", sleepData.sleepMin);
                            json.put("wakeHour", sleepData.wakeHour);
                            json.put("wakeMin", sleepData.wakeMin);
                            json.put("wakeCount", sleepData.wakeCount);
                            json.put("deepTime", sleepData.deepTime);
                            json.put("lightTime", sleepData.lightTime);
                            json.put("sleepScore", sleepData.sleepScore);
                            json.put("sleepShowRaw",sleepData.sleepShowRaw);
                            json.put("sleepShowRawi",sleepData.sleepShowRawi);
                            array.put(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    UtilLog.e(TAG,"开始上传睡眠数据");
                    // The DAO callback clears the SleepData table when the upload succeeds.
                    uploadSleepDataDao.UploadSleepData(array.toString());
                }
            }
        }).start();
    }

    /**
     * Sets up the Umeng push agent with a handler for custom messages, a custom notification
     * layout and a handler for custom click actions.
     */
    void initYouMengMessagePush() {
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
        //注册推送消息处理类
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posts to a new Handler so the click is tracked and the Toast shown on that
                // handler's thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //对自定义消息的处理方式,此处为弹出Toast提醒用户
                        if(true){
                            UTrack.getInstance(HikoDigitalgyApplication.this.getApplicationContext()).trackMsgClick(msg);
                        }else{
                            UTrack.getInstance(HikoDigitalgyApplication.this.getApplicationContext()).trackMsgDismissed(msg);
                        }

                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });

            }
            //自定义通知栏样式
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                Notification mNotification;
                // builder_id 1 selects the custom notification_view layout filled with title, text
                // and both icons; any other id uses Umeng's default notification.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        builder.setAutoCancel(true);
                        mNotification = builder.getNotification();
                        // contentView is set again after getNotification() so that the custom
                        // layout is the one shown.
                        mNotification.contentView = myNotificationView;
                        break;
                    default:
                        mNotification = super.getNotification(context, msg);
                        break;
                }
                return mNotification;
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        // Custom click actions show the message's custom payload as a long Toast.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }
    //停止查找
    public void stopScan() {
        // Safe to call before any scan, since it does nothing without a manager; connecting calls
        // it first.
        if(mBleManager != null){
            mBleManager.stopScan();
        }
    }
    //设置闹铃
    public void setAlarm(ArrayList<MyClock> pClock) {
        if (mBleManager != null) {
            mBleManager.setAlarm(pClock);
        }
    }
    //关闭连接
    public void close() {
        // Also called by logout before local data is wiped.
        if (mBleManager != null) {
            UtilLog.e(TAG, "close");
            mBleManager.disconnect();
        }
    }

    /**
     * 获取配置信息
     * */
    public void getConfig() {
        if (mBleManager != null) {
            mBleManager.getConfig();
        }
    }

    /**
     * 手环来电提示指令
     **/
    public void tellCalling(String pShowType, String pNameOrPhoneNumber) {
        if (mBleManager != null) {
            mBleManager.tellCalling(pShowType, pNameOrPhoneNumber);
        }
    }

    /**
     * 停止来电提示指令
     * */
    public void tellCallStop(){
        if (mBleManager != null) {
            mBleManager.tellCallStop();
        }
    }

    /**
     * 发送通知提示
     * */
    public void sendAlert(String pMessage){
        if (mBleManager != null) {
            mBleManager.sendAlert(pMessage);
        }
    }

    /**
     * Builds a "synced today at" string from the current hour and minute, with a time-of-day word
     * in front of the hour and the minute zero-padded.
     */
    public String getCurrentTime(){
        StringBuilder sb = new StringBuilder();
        sb.append("已于今天");
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // Example: 15:07 falls in the third branch and gives hour 15-12 = 3 with minute "07";
        // 20:30 gives 8 in the evening branch, and 12:00 stays 12 in the morning branch.
        if( hour>=0 && hour<6 ){
            sb.append("凌晨"+hour);
        }else if( 6<=hour && hour<=12 ){
            sb.append("上午"+hour);
        }else if( 12<hour && hour<19 ){
            sb.append("下午"+(hour-12));
        }else if( 19<=hour && hour<24 ){
            sb.append("晚上"+(hour-12));
        }
        sb.append(": ");
        if( minute<10 ){
            sb.append("0"+minute);
        }else{
            sb.append(minute);
        }
        sb.append("进行同步");
        return sb.toString();
    }

    /**
     * Posts message code 9020 to mHandler, so it is handled by dispatchMessage on the main thread.
     */
    public void DevicedisConnect(){
        Message msg = new Message();
        msg.what = 9020;
        mHandler.sendMessage(msg);
    }

    /**
     * Interface to GrayService's binder; null until the delayed bind from startGrayServer
     * connects.
     */
    private BinderPool mBinderPool = null;
    /**
     * Connection used by startGrayServer. On connect it wraps the binder and registers for death
     * notice, and on disconnect it unlinks and drops the reference.
     */
    private ServiceConnection mGrayServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UtilLog.e(TAG, "GrayService->onServiceConnected");
            mBinderPool = BinderPool.Stub.asInterface(service);
            try {
                // Lets mGrayBinderDeathRecipient log if the GrayService process dies; a failure to
                // link is only logged.
                service.linkToDeath(mGrayBinderDeathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                UtilLog.e(TAG, "GrayService->onServiceConnected");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            UtilLog.e(TAG, "GrayService->onServiceDisconnected");
            // Unlinks the same recipient through the stored interface's binder before clearing it.
            mBinderPool.asBinder().unlinkToDeath(mGrayBinderDeathRecipient, 0);
            mBinderPool = null;
        }
    };
    /**
     * Reacts to GrayService's binder dying by logging only; nothing is rebound here.
     */
    private IBinder.DeathRecipient mGrayBinderDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            UtilLog.e(TAG, "Gray ->binderDied");

        }
    };
}
