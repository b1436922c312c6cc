/*
 * Singleton bridge between a UI Handler and a bound AirBLEService. It runs timed BLE scans, binds
 * and starts the service for one address, and turns the band's notification callbacks into Handler
 * messages. After connect, the service is usable only once onServiceConnected stores it and a
 * "mil.bt" broadcast with cmd 1 registers this object as the listener and requests the device
 * config. Sport sync state is shared across callbacks: onGetCurSp resets it, the history and raw
 * callbacks append to the sports list, and onSpDataFinished sends the result.
 */
package com.synoro.digitalgymnastic.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import com.android.EventAdapter.EventBus;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.entitiy.BleData;
import com.synoro.digitalgymnastic.entitiy.CmdEnum;
import com.synoro.digitalgymnastic.entitiy.MyClock;
import com.synoro.digitalgymnastic.entitiy.SleepData;
import com.synoro.digitalgymnastic.entitiy.Sport;
import com.synoro.digitalgymnastic.entitiy.SportSleepData;
import com.synoro.digitalgymnastic.tools.EventNotifacation;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.Constants;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;
import com.dorletix.hosa.R;
import com.drariro.air.ble.OnBleNotification;
import com.drariro.air.ble.Raw;
import com.drariro.air.ble.Sleep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AirServiceManager implements OnBleNotification
{
	private static final String TAG = AirServiceManager.class.getSimpleName();

	private static AirServiceManager mInstance;

	/**
	 * Receives the Messages this class sends. The scan paths check it through
	 * checkUiHandlerIsNotNull, but startScan, battery, recordCount, onGetSleepData and
	 * onSpDataFinished use it directly, so initialize must run before them.
	 */
	private Handler mHandler;

	/**
	 * Service UUID filter for the UUID scan, set again on each startScan before startLeScan.
	 */
	private static UUID[] mDeviceUUID = new UUID[1];

	// Stops scanning after 10 seconds.
	private static final long SCAN_PERIOD = 10000;

	/**
	 * True between startScan and stopScan. The timeout stops the scan and reports BLE_SCAN_END
	 * only while this is still true, so a manual stopScan suppresses that message.
	 */
	private boolean mScanning = false;

	/**
	 * MAC given to connect, later sent as the payload of BLE_ISREADY_CODE.
	 */
	private volatile String mAddress;

	private volatile boolean mIsShutdown = false;

	private final Context context;

	private int index = 0;

	/**
	 * Name substrings for the unfiltered scan, looked up in startScan from the saved device type;
	 * an empty first name makes mLeScanCallback only log results.
	 */
	private String mNeedScanDeviceName = null;

	private String mNeedScanHoShaDeviceName = null;

	private BluetoothAdapter mBluetoothAdapter = HikoDigitalgyApplication.getInstance().mBluetoothAdapter;

	/**
	 * MACs already reported in the current scan, so each device yields at most one BLE_SCAN_CODE
	 * per scan; startScan clears it.
	 */
	ArrayList<String> mMacList = new ArrayList<String>();

	/**
	 * Callback for the unfiltered scan: a device is reported only if its name contains either
	 * wanted name and its MAC is new.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
	{
		@Override
		public void onLeScan(final BluetoothDevice device, int rssiint, byte[] scanRecord)
		{
			if (!TextUtils.isEmpty(mNeedScanDeviceName))
			{
				UtilLog.e(TAG, "scan -->" + device.getAddress() + ":" + device.getName());
				if (device != null && device.getName() != null
						&& (device.getName().contains(mNeedScanDeviceName) || device.getName().contains(mNeedScanHoShaDeviceName))
						&& !mMacList.contains(device.getAddress()))
				{
					// The MAC is recorded before the handler check, so a device seen while no
					// handler is set is not reported later in the same scan.
					mMacList.add(device.getAddress());
					if (checkUiHandlerIsNotNull())
					{
						// Payload is the name, MAC and signal strength of this advertisement.
						BeanBluetoothDevice _device = new BeanBluetoothDevice();
						_device.setName(device.getName());
						_device.setMac(device.getAddress());
						_device.setRssiint(rssiint);
						Message msg1 = new Message();
						msg1.what = BLEDataType.BLE_SCAN_CODE;
						msg1.obj = _device;
						mHandler.sendMessage(msg1);
					}
				}
			}
			else
			{
				UtilLog.e(TAG, "mNeedScanDeviceName is " + mNeedScanDeviceName);
			}
		}
	};

	/**
	 * Callback for the UUID-filtered scan: the adapter already filters by service, so only
	 * duplicate MACs are skipped, and devices with no name are reported too, with a null name.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallbackByUUID = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssiint, byte[] scanRecord)
		{
			UtilLog.e(TAG, "mLeScanCallbackByUUID -->" + device.getAddress() + ":" + device.getName());
			if (device != null && !mMacList.contains(device.getAddress()))
			{
				mMacList.add(device.getAddress());
				if (checkUiHandlerIsNotNull())
				{
					BeanBluetoothDevice _device = new BeanBluetoothDevice();
					_device.setName(device.getName());
					_device.setMac(device.getAddress());
					_device.setRssiint(rssiint);
					Message msg1 = new Message();
					msg1.what = BLEDataType.BLE_SCAN_CODE;
					msg1.obj = _device;
					mHandler.sendMessage(msg1);
				}
			}
		}
	};

	/**
	 * Catches the "mil.bt" broadcast; cmd 1 completes the connect sequence, any other value is
	 * only printed.
	 */
	BroadcastReceiver btReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("mil.bt"))
			{
				int cmd = intent.getIntExtra("cmd", 0);
				if (cmd == 1)
				{
					// If the binder has not been delivered yet, this broadcast is dropped and the
					// manager does not become the service's listener.
					if (bleService != null)
					{
						// 设置接口
						bleService.setNotifyBt(AirServiceManager.this);
						// The ready message carries the MAC, is delayed by one second, and is sent
						// only when a handler is set.
						if (checkUiHandlerIsNotNull())
						{
							Message msg = new Message();
							msg.what = BLEDataType.BLE_ISREADY_CODE;
							msg.obj = mAddress;
							mHandler.sendMessageDelayed(msg, 1000);
						}
						UtilLog.e(TAG, "读取手环基本设置");
						// The answer arrives in onGetSettings, which rebuilds and saves the alarm
						// clocks.
						bleService.readDeviceConfig();

					}
				}
				else if (cmd == 2)
				{

					System.out.println("cmd == 2");
				}
			}
		}

	};
	/**
	 * Null until onServiceConnected and again after disconnect. Command methods that use it check
	 * it first and otherwise do nothing, though setAlarm and shutdown log the fact.
	 */
	private AirBLEService bleService;
	ServiceConnection mServiceConnection = new ServiceConnection()
	{

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			System.out.println("onServiceDisconnected");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// Only the in-process LocalBinder is accepted; any other binder leaves bleService
			// null.
			if (service instanceof AirBLEService.LocalBinder)
			{
				AirBLEService.LocalBinder binder = (AirBLEService.LocalBinder) service;
				bleService = binder.getService();
			}

		}
	};
	/**
	 * Intent from the last connect, reused by disconnect to stop the service.
	 */
	private Intent service;

	/**
	 * Pending stop for the current scan, replaced on each startScan so an earlier timeout cannot
	 * end a newer scan.
	 */
	private Runnable mScanTimeout;

	/**
	 * Keeps register and unregister paired: repeated connect calls register once, and
	 * unregistering a receiver that is not registered would throw IllegalArgumentException.
	 */
	private boolean mReceiverRegistered = false;


	/**
	 * Last values read by onGetSettings; of these, only hexVer is passed on, to the application's
	 * version field.
	 */
	private String hexVer;
	private int liftwrist;
	private int steplen;
	private int pressVibrate;
	private String oneAlarmWeek;
	private String deviceId;
	private int Vibrate;
	private String dateString;
	private String deviceName;
	private String twoAlarmWeek;
	SportSleepData sportSleepData ;
	/**
	 * Totals from the last onGetCurSp; battery() reports cur_battery, which is 0 before any sync.
	 */
	private long cur_step;
	private long cur_dis;
	private long cur_cal;
	private long cur_battery;
	/**
	 * Records of one sync: whole-day totals from onGetHisSp and five-minute slots from onGetRawSp.
	 */
	ArrayList sports = new ArrayList();
	/**
	 * Raw AlarmsSettings bytes: on/off flag, hour and minute for each of the two alarms.
	 */
	private byte alarm1Hour;
	private byte alarm1Minute;
	private byte alarm2Hour;
	private byte alarm2Minute;
	private byte alarm1;
	private byte alarm2;
	/**
	 * Rebuilt on each onGetSettings; mAllClock holds only those clocks whose week key was present,
	 * clock one first.
	 */
	MyClock myClockOne;
	MyClock myClockTwo;
	List mAllClock = new ArrayList();

	/**
	 * Index 0 is Sunday; getWeek maps position i of a "-"-separated flag string to weekname[i].
	 */
	String[] weekname =
	{ "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	private AirServiceManager(Context pContext)
	{
		UtilLog.e(TAG, "ServiceManager is onCreate");
		context = pContext;
		mScanning = false;

	}

	/**
	 * Lazy singleton guarded by the class lock; the Context of the first call is kept for
	 * receivers and binding, and Contexts passed later are ignored.
	 */
	public static synchronized AirServiceManager getInstance(Context pContext)
	{
		if (mInstance == null)
		{
			mInstance = new AirServiceManager(pContext);
		}
		return mInstance;
	}

	/**
	 * 
	 * 绑定handler
	 * 
	 * @param pHandler
	 */
	public void initialize(Handler pHandler)
	{
		// Must run before startScan, which posts its timeout to mHandler without a null check.
		mHandler = pHandler;
	}

	/**
	 * 扫描
	 */
	public void startScan(final int pType)
	{
		// Clearing the list lets devices found in an earlier scan be reported again.
		mMacList.clear();

		mDeviceUUID[0] = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

		// Cancel the previous scan's timeout so only the latest scan's ten-second window applies.
		if (mScanTimeout != null)
		{
			mHandler.removeCallbacks(mScanTimeout);
		}
		mScanTimeout = new Runnable()
		{
			@Override
			public void run()
			{
				if (mScanning)
				{
					UtilLog.e(TAG, "it is time stop scan");
					stopScan();
					if (checkUiHandlerIsNotNull())
					{
						Message msg1 = new Message();
						msg1.what = BLEDataType.BLE_SCAN_END;
						mHandler.sendMessage(msg1);
					}
				}
			}
		};
		// Posted before the scan starts: startScan at 0 s and again at 4 s ends scanning at 14 s,
		// not 10 s.
		mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);

		UtilLog.e(TAG, "start scan");
		mScanning = true;
		// The unfiltered callback reads these names on every result, so they must be set before
		// startLeScan.
		mNeedScanDeviceName = Constants.getDeviceName(UtilsSharePreference.getInstance().getNeedScanDeviceType());
		mNeedScanHoShaDeviceName = Constants.getDeviceHoShaName(UtilsSharePreference.getInstance()
				.getNeedScanDeviceType());
		// pType 0 (Contants.scanbyuuid) scans by service UUID. Other values scan all, matching by name.
		if (pType == 0)
		{
			mBluetoothAdapter.startLeScan(mDeviceUUID, mLeScanCallbackByUUID);
		}
		else
		{

			mBluetoothAdapter.startLeScan(mLeScanCallback);
		}

	}

	/**
	 * 停止扫描
	 */
	public void stopScan()
	{
		// Both callbacks are stopped because this method does not track which one startScan used.
		mScanning = false;
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
		mBluetoothAdapter.stopLeScan(mLeScanCallbackByUUID);
	}

	private boolean checkUiHandlerIsNotNull()
	{
		return mHandler != null;
	}

	/**
	 * The receiver is registered before binding so the cmd 1 broadcast that finishes setup can be
	 * caught; bleService itself arrives later, through mServiceConnection.
	 */
	public void connect(String mac)
	{

		IntentFilter inf = new IntentFilter();
		inf.addAction("mil.bt");
		// API 34 refuses an app receiver registered without saying whether others may send to it
		if (!mReceiverRegistered)
		{
			if (android.os.Build.VERSION.SDK_INT >= 33) context.registerReceiver(btReceiver, inf, Context.RECEIVER_NOT_EXPORTED);
			else context.registerReceiver(btReceiver, inf);
			mReceiverRegistered = true;
		}

		// The address goes both into the intent extra for the service and into mAddress for the
		// ready message.
		service = new Intent(context, AirBLEService.class);
		service.putExtra("address", mac);
		mAddress = mac;
		// Binding yields the in-process service object; starting it too keeps it running until
		// stopService, independent of the binding.
		context.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
		context.startService(service);

	}

	/**
	 * Unregisters the receiver, and does nothing more unless the service is bound. It unbinds and
	 * stops the service, because a service that is both started and bound ends only when both are undone.
	 */
	public void disconnect()
	{
		unregisterBtReceiver();
		if (bleService != null)
		{
			// bleService is cleared before unbinding, so later command calls do nothing instead of
			// reaching a closed service.
			bleService.close();
			bleService.disconnect();
			bleService = null;
			context.unbindService(mServiceConnection);
			context.stopService(service);
		}
	}

	private void unregisterBtReceiver()
	{
		// The flag is cleared before unregistering, so the receiver is unregistered at most once
		// per registration.
		if (mReceiverRegistered)
		{
			mReceiverRegistered = false;
			context.unregisterReceiver(btReceiver);
		}
	}

	public void bind()
	{

	}

	public void setName(String string)
	{

	}

	/**
	 * 查看电量
	 */
	public void battery()
	{
		// Answers from the cached cur_battery of the last onGetCurSp rather than querying the
		// band; a battery value of 85 gives data "85".
		BleData bleData = new BleData();
		bleData.setData(cur_battery + "");
		bleData.setDesc("执行成功");
		Message msg1 = new Message();
		msg1.what = CmdEnum.Battery.getCode();
		msg1.obj = bleData;
		mHandler.sendMessage(msg1);
	}

	public void setTime(String year, String month, String day, String hour, String minute, String second)
	{
		if (bleService != null)
		{
			bleService.setTime(0, 0, 0);
		}
	}

	public void recordCount()
	{
		// Replies at once with empty data; the band is not asked.
		BleData bleData = new BleData();
		bleData.setData("");
		bleData.setDesc("执行成功");
		Message msg1 = new Message();
		msg1.what = CmdEnum.RecordCount.getCode();
		msg1.obj = bleData;

		mHandler.sendMessage(msg1);

	}

	/**
	 * 运动数据
	 */
	public void getSportData()
	{
		if (bleService != null)
		{
			// Results come back through the sport callbacks below and end in a SportData message
			// from onSpDataFinished.
			bleService.getSpData();
		}
	}

	/**
	 * 关闭service
	 */
	public void shutdown()
	{
		UtilLog.e(TAG, "Service Manager shutdown!!");
		// Unlike disconnect, this only closes the service: it stays bound and started, and
		// bleService stays set.
		unregisterBtReceiver();

		if (bleService != null)
		{
			bleService.close();
		}
		else
		{
			UtilLog.e(TAG, "ble service is null");
		}
	}

	public boolean isShutdown()
	{
		return false;
	}

	/**
	 * This starts a new sync. It clears the list and creates a fresh sportSleepData, which history and
	 * raw callbacks then fill. onSpDataFinished relies on this having run first.
	 */
	@Override
	public void onGetCurSp(long step, long dis, long cal, long battery)
	{
		System.out.println("onGetCurSp当前步数：" + step + "电量：" + battery + "=卡路里=" + cal + "=距离=" + dis);
		cur_step = step;
		cur_dis = dis;
		cur_cal = cal;
		cur_battery = battery;
		index = 0;
		sports.clear();
		sportSleepData = new SportSleepData();

	}

	@Override
	public void onGetHisSp(String date, long step, long dis, long cal)
	{
		System.out.println("onGetHisSp步数：date：" + date + "===步数：" + step + "=卡路里=" + cal + "=距离=" + dis);
		// A history record spans the whole day: date D becomes D 00:00:00 to D 23:59:59.
		String startTime = date + " " + "00:00:00";
		String endTime = date + " " + "23:59:59";
		Sport sport = new Sport();
		sport.setStartTime(startTime);
		sport.setEndTime(endTime);
		// Counts are stored as decimal strings.
		sport.setSteps(step + "");
		sport.setCalories(cal + "");
		sport.setDistance(dis + "");
		sports.add(sport);
	}

	@Override
	public void onGetRawSp(Raw[] raws)
	{
		index = index++;
		for (int i = 0; i < raws.length; i++)
		{
			System.out.println("onGetRawSp_raw" + i + raws[i].getDate() + raws[i].getHour() + raws[i].getStep());
			System.out.println("raw" + i + raws[i].getStep().length);
			// dateString keeps the date of the last raw block once the loop ends.
			dateString = raws[i].getDate();
			int hour = raws[i].getHour();
			int[] steps = raws[i].getStep();
			int[] mCalories = raws[i].getCalories();
			int mm = 0;
			String startTime =null;
			String endTime =null;
			// each step slot covers five minutes of the hour
			for (int j = 0; j < steps.length; j++)
			{
				// At most 12 slots fit: at the 13th, mm is 60 and the loop stops. Times are not
				// zero-padded, so at hour 9 slot 2 runs from "D 9:10:0" to "D 9:15:0" and slot 11
				// ends at "D 9:60:0".
				if(mm<60){
					startTime = dateString + " " + hour + ":" + mm + ":" + 0;
		            mm = mm + 5;
		            endTime = dateString + " " + hour + ":" + mm + ":" + 0;
				}
				else{
					break;
				}
				// Zero-step slots are dropped; calories are read at the same index, so getCalories
				// must be at least as long as the slots used.
				if (steps[j] != 0)
				{
					Sport sport = new Sport();
					sport.setStartTime(startTime);
					sport.setEndTime(endTime);
					sport.setSteps(steps[j] + "");
					sport.setCalories(mCalories[j] + "");
					sports.add(sport);
				}

			}

		}

	}

	@Override
	public void onSetTime()
	{
		System.out.println("时间设置成功！");
	}

	@Override
	public void onSettingsChanged(int value)
	{

	}

	@Override
	public void onGetSettings(HashMap<String, Object> hashMap)
	{

		// Both clocks are rebuilt on each call, so a map lacking a week key leaves that clock out
		// of the saved list.
		mAllClock.clear();
		myClockOne=new MyClock();
		myClockTwo=new MyClock();

		// Readable summary of the settings, used only for the log.
		StringBuffer sb = new StringBuffer();

		Iterator<Map.Entry<String, Object>> it = hashMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<String, Object> param = it.next();
			// Unknown keys fall to default and are ignored.
			switch (param.getKey())
			{
			case "hexVer":
				sb.append("固件版本：" + param.getValue() + "\n");
				hexVer = param
						.getValue()
						.toString();
				// the band's firmware version, which the band page compares with the latest one
				try { HikoDigitalgyApplication.getInstance().version = Integer.parseInt(hexVer); } catch (NumberFormatException e) { }
				break;
			case "steplen":
				sb.append("步长：" + param.getValue() + "\n");
				// Unlike hexVer, these parseInt calls are not caught, so a non-numeric value
				// throws out of onGetSettings before the clocks are saved.
				steplen = Integer
						.parseInt(param.getValue().toString());
				break;
			case "deviceId":
				sb.append("设备号：" + param.getValue() + "\n");
				deviceId = param
						.getValue()
						.toString();
				break;
			case "Vibrate":
				sb.append("振动开关："
						+ param.getValue()
						+ ((param
								.getValue()
								.toString()
								.equals("1")) ? "开"
								: "关") + "\n");
				Vibrate = Integer.parseInt(param.getValue().toString());
				break;
			case "twoAlarmWeek":
				sb.append("闹钟二工作时间：" + getWeek(param.getValue().toString()) + "\n");
				twoAlarmWeek = param
						.getValue()
						.toString();
				// The week string holds "-"-separated flags, Sunday first, as getWeek reads it.
				myClockTwo.setWorkTime(param.getValue().toString());
				mAllClock.add(myClockTwo);
				break;
			case "oneAlarmWeek":
				sb.append("闹钟一工作时间：" + getWeek(param.getValue().toString()) + "\n");
				oneAlarmWeek =param
						.getValue()
						.toString();
				myClockOne.setWorkTime(param.getValue().toString());
				// Inserted at index 0 so clock one comes before clock two whatever order the keys
				// arrive in.
				mAllClock.add(0, myClockOne);
				break;
			case "liftwrist":
				sb.append("抬腕显示："
						+ param.getValue()
						+ ((param
								.getValue()
								.toString()
								.equals("1")) ? "开"
								: "关") + "\n");
				liftwrist = Integer
						.parseInt(param.getValue().toString());
				break;
			case "pressVibrate":
				sb.append("触摸振动："
						+ param.getValue()
						+ ((param
								.getValue()
								.toString()
								.equals("1")) ? "开"
								: "关") + "\n");
				pressVibrate = Integer
						.parseInt(param.getValue().toString());
				break;
			case "deviceName":
				sb.append("蓝牙名称：" + param.getValue() + "\n");
				deviceName = param
						.getValue()
						.toString();
				break;
			// Language is only logged; 1 is shown as Chinese, anything else as English.
			case "languge":
				sb.append("当前语言："
						+ ((param
								.getValue()
								.toString()
								.equals("1")) ? "中文"
								: "英文") + "\n");
	
				break;
			case "AlarmsSettings":

				// Must be a byte[] of at least six values: flag, hour and minute for alarm one,
				// then the same for alarm two.
				byte[] alarm = (byte[]) param
						.getValue();
				alarm1 = alarm[0];
				alarm1Hour = alarm[1];
				alarm1Minute = alarm[2];
				alarm2 = alarm[3];
				alarm2Hour = alarm[4];
				alarm2Minute = alarm[5];
				// Group ids 0 and 1 mark clock one and clock two.
				myClockOne.setGroup_id(0);
				myClockTwo.setGroup_id(1);

				saveClock(myClockOne, alarm1Hour, alarm1Minute, alarm1);
				saveClock(myClockTwo, alarm2Hour, alarm2Minute, alarm2);
				sb.append("闹钟一：" + (((alarm1 == 1) ? "开"
						: "关"))+ "->"
						+ alarm1Hour + ":" + alarm1Minute + "\n");
				sb.append("闹钟二：" + (((alarm2 == 1) ? "开"
						: "关"))+ "->"
						+ alarm2Hour + ":" + alarm2Minute + "\n");
				break;
			default:
				break;
			}

		}
		UtilLog.e(TAG, sb.toString());
		// This is saved only after the loop, so the clocks carry the alarm times whatever order
		// the keys arrive in. A clock is in the list only if its week key was present. Clock one
		// is put first, whatever the HashMap order, as setAlarm expects.
		LocalDataUtils.saveClockData(mAllClock);
	}
	/**
	 * Copies hour and minute into a clock, resets its expanded flag, and treats only 1 as on.
	 */
	private void saveClock(MyClock pClock,int pH,int pM,int pOpen){
		pClock.setExpanded(false);
		pClock.setHour(pH);
		pClock.setMin(pM);
		if (pOpen == 1)
		{
			pClock.setOpenorclose(true);
		}
		else
		{
			pClock.setOpenorclose(false);
		}
		
	}

	@Override
	public void onGetCallphone()
	{
		// Vibrates for two seconds on an incoming-call notification; any failure to get or use the
		// vibrator is swallowed.
		Vibrator vb = null;
		try {
			vb = (Vibrator) HikoDigitalgyApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE); 
			vb.vibrate(2000);
		} catch (Exception e) {
		}
		
	}

	@Override
	public void onDeviceoff()
	{

	}

	@Override
	public void onGetSleepData(Sleep sleep)
	{
		UtilLog.e(TAG, "deepTime=" + sleep.deepTime + "=lightTime=" + sleep.lightTime + "=sleepHour=" + (int) sleep.sleepHour);

		BleData<SleepData> bleData = new BleData<SleepData>();
		SleepData sleepData  = null;
		// For an invalid night the message is still sent, with null data, so receivers must check
		// for null.
		if(sleep.isSleepValid){
			sleepData = new SleepData();
			sleepData.setDeepTime(sleep.deepTime); 
			sleepData.setIsSleepValid(sleep.isSleepValid); 
			sleepData.setLightTime(sleep.lightTime); 
			sleepData.setSleepHour(sleep.sleepHour); 
			sleepData.setSleepMin(sleep.sleepMin); 
			sleepData.setSleepScore(sleep.sleepScore); 
			sleepData.setSleepShowRaw(sleep.sleepShowRaw); 
			sleepData.setSleepShowRawi(sleep.sleepShowRawi); 
			sleepData.setWakeCount(sleep.wakeCount); 
			sleepData.setWakeHour(sleep.wakeHour); 
			sleepData.setWakeMin(sleep.wakeMin);
		}
		bleData.setData(sleepData); 

		Message sleepMsg = new Message();
		sleepMsg.what = BLEDataType.BLE_GETSLEEP_CODE;
		
		sleepMsg.obj = bleData;

		mHandler.sendMessage(sleepMsg);
	
	}

	@Override
	public void onGetAdvSp(long step, long dis, long cal)
	{

	}

	@Override
	public void onStepLenSet()
	{

	}

	@Override
	public void onAirDisplaySet()
	{

	}

	@Override
	public void onAlarmSet()
	{
		UtilLog.e(TAG, "alarm set ok");
		// Confirmation is posted as EventBus event 1 rather than as a Handler message.
		EventBus.getInstance().post(new EventNotifacation(1));
	}

	@Override
	public void onVibrateSet()
	{

	}

	@Override
	public void onPressVibrateSet()
	{

	}

	@Override
	public void onCrcError(byte crc)
	{

	}

	@Override
	public void onSpDataFinished()
	{
		UtilLog.e(TAG, "onSpDataFinished=sports="+sports);
		// Attaches the collected list to the object created by onGetCurSp and hands it over as the
		// SportData message.
		sportSleepData.setSportList(sports); 
		Message sportMsg = new Message();
		sportMsg.what = CmdEnum.SportData.getCode();
		
		sportMsg.obj = sportSleepData;

		mHandler.sendMessage(sportMsg);

	}
	
	/**
	 * Example: "0-1-0-0-0-0-1" gives the Monday and Saturday names, each followed by a space; a
	 * string without any "1" gives an empty string.
	 */
	private String getWeek(String src){
		String data = "";
		String[] arr = src.split("-");
		for(int i=0;i<arr.length;i++){
			if("1".equals(arr[i])){
				data = data +  weekname[i] + " ";
			}
		}
		return data;
	}

	public void getSleepData()
	{
		if (bleService != null)
		{
			// The reply arrives as onGetSleepData.
			bleService.GetSleep();
		}
	}

	public void setAlarm(ArrayList<MyClock> pClock)
	{
		if (bleService != null)
		{
			// Needs at least two clocks with clock one at index 0, the order onGetSettings saves
			// them in.
			MyClock _clockOne = pClock.get(0);
			MyClock _clockTwo = pClock.get(1);

			boolean _openOne = _clockOne.isOpenorclose();
			boolean _openTwo = _clockTwo.isOpenorclose();
			int _openOneInt = 0;
			int _openTwoInt = 0;
			if (_openOne)
			{
				_openOneInt = 1;
			}
			if (_openTwo)
			{
				_openTwoInt = 1;
			}

			String _oneClockWorkTime = _clockOne.getWorkTime();
			String _twoClockWorkTime = _clockTwo.getWorkTime();
			
			// Same six-value layout as the AlarmsSettings bytes: flag, hour, minute for each
			// alarm; band confirmation comes through onAlarmSet.
			int[] _clockArray =
					{ _openOneInt, _clockOne.getHour(), _clockOne.getMin(), _openTwoInt, _clockTwo.getHour(),
							_clockTwo.getMin() };

			bleService.setAlarm(_clockArray, _oneClockWorkTime, _twoClockWorkTime);
		}
		else
		{
			UtilLog.e(TAG, "ble service is null");
		}
	}

	public void getConfig()
	{
		if (bleService != null)
		{
			// The reply arrives as onGetSettings.
			bleService.readDeviceConfig();
		}
	}

	public void tellCaling(String pShowType, String pNameOrPhoneNumber)
	{
		if (bleService != null)
		{
			// "isName" sends the text as a caller name; any other type sends it as a number, and a
			// null type throws.
			if(pShowType.equals("isName")){
				//来电名称
				bleService.SendCallIncome(pNameOrPhoneNumber);
			}else{
				bleService.sendCallInWithNumber(pNameOrPhoneNumber);
			}
			
		}
	}

	public void tellCallStop()
	{
		if (bleService != null)
		{
			bleService.sendCallOut();
		}
	}

	public void sendAlet(String pMessage)
	{
		if (bleService != null)
		{
			// The title is the app's alert string resource and pMessage is the body.
			bleService.AppNotification(HikoDigitalgyApplication.getInstance().getResources().getString(R.string.string_alert), pMessage);
		}
	}



}
