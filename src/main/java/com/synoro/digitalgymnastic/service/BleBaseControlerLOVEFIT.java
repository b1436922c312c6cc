/*
 * Acts as the single device controller that callers use for a fitness band. Each command is handed
 * to an AirServiceManager, and many of them run on a newly started thread. Replies that the
 * manager posts to uiHandler with a known code are copied into a fresh Message and sent on to the
 * Handler given to getInstance. Only scanDevice creates and initializes the manager, so every
 * other command does nothing until a scan has run, and again after shutdown clears it.
 */
package com.synoro.digitalgymnastic.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.entitiy.MyClock;
import com.synoro.digitalgymnastic.tools.UtilLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 设备管理器 外部直接操作
 * 
 */

public class BleBaseControlerLOVEFIT implements BleBaseControler {
	private String TAG = "BleBaseControlerLOVEFIT";
	/**
	 * Holds the one instance. It is set only by the first getInstance call, so the context and
	 * handler from that call are the ones used from then on.
	 */
	private static BleBaseControlerLOVEFIT controlerBOSI;
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 计步器管理
	 */
	AirServiceManager mAirServiceManager;
	/**
	 * UI线程接收数据的 Hanlder
	 */
	Handler mHandler;
	/**
	 * 当前连接的设备
	 */
	private BeanBluetoothDevice mDevice;

	private BleBaseControlerLOVEFIT(Context context, Handler pHandler) {
		this.context = context;
		mHandler = pHandler;
	}

	/**
	 * Later calls return the existing instance and ignore their arguments.
	 */
	public static BleBaseControlerLOVEFIT getInstance(Context context,
			Handler pHandler) {
		if (controlerBOSI == null) {
			controlerBOSI = new BleBaseControlerLOVEFIT(context, pHandler);
		}
		return controlerBOSI;
	}

	/**
	 * Fetches the manager the first time, or again after shutdown. It calls initialize with
	 * uiHandler before every startScan, so scan results can be posted back to this controller.
	 */
	@Override
	public void scanDevice(int scanType) {
		if (mAirServiceManager == null) {
			mAirServiceManager = AirServiceManager.getInstance(context);
		}
		mAirServiceManager.initialize(uiHandler);
		mAirServiceManager.startScan(scanType);
	}

	/**
	 * Returns true whenever a manager exists, without looking at any result of its connect call.
	 * False only means scanDevice has not created the manager yet.
	 */
	@Override
	public boolean connect(String address) {
		UtilLog.e(TAG, "connecting");
		if (mAirServiceManager != null) {
			mAirServiceManager.connect(address);
			return true;
		}
		return false;
	}

	@Override
	public void disconnect() {
		if (mAirServiceManager != null) {
			mAirServiceManager.disconnect();
		}
	}

	/**
	 * Starts a new thread for each call. The null check runs on that thread, so if shutdown gets
	 * there first the bind is skipped.
	 */
	@Override
	public void bindUser(String number) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mAirServiceManager != null) {
					mAirServiceManager.bind();
				}
			}
		});
		thread.start();
	}

	/**
	 * Unbinding is done by asking the manager to disconnect, on a new thread.
	 */
	@Override
	public void unBinderUer(String number) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mAirServiceManager != null) {
					mAirServiceManager.disconnect();
				}
			}
		});
		thread.start();
	}

	@Override
	public void setDeviceName(String changeName) {
		// Only non-empty names of at most 13 bytes in the default charset are sent, with "HIKO-"
		// added in front, so the full name is at most 18 bytes. For example "Tom" becomes
		// "HIKO-Tom", while a 14-byte name is dropped without any message.
		if (mAirServiceManager != null && !TextUtils.isEmpty(changeName)) {
			if (changeName.getBytes().length <= 13) {
				mAirServiceManager.setName("HIKO-" + changeName);
			}
		}

	}

	@Override
	public void getlaseFillPowerTime() {

	}

	@Override
	public void getBallary() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mAirServiceManager != null) {
					mAirServiceManager.battery();
				}

			}
		});
		thread.start();
	}

	@Override
	public void adjustTime() {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads the local clock on the worker thread and sends each field as a decimal
				// string with no padding. Calendar.MONTH counts from 0, hence the +1: March (MONTH
				// 2) goes out as "3", and five minutes past the hour as "5".
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTime(new Date());
				if (mAirServiceManager != null) {
					mAirServiceManager.setTime(String.valueOf(mCalendar
							.get(Calendar.YEAR)), String.valueOf(mCalendar
							.get(Calendar.MONTH) + 1), String
							.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)),
							String.valueOf(mCalendar.get(Calendar.HOUR_OF_DAY)),
							String.valueOf(mCalendar.get(Calendar.MINUTE)),
							String.valueOf(mCalendar.get(Calendar.SECOND)));
				}
			}
		});
		thread.start();
	}

	@Override
	public void getRecordCount() {
		// The manager is checked before the thread starts rather than inside it.
		if (mAirServiceManager != null) {
			Thread thread = new Thread(new Runnable() {
				public void run() {
					mAirServiceManager.recordCount();
				}
			});
			thread.start();

		}

	}

	/**
	 * 获取运动数据，结果通过回调返回
	 */
	@Override
	public void syncWatchData(final int k) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mAirServiceManager != null) {
					mAirServiceManager.getSportData();
				}
			}
		});
		thread.start();

	}

	@Override
	public void deviceUpdate() {

	}

	/**
	 * Clearing the field makes the next scanDevice fetch a manager again. Until then every command
	 * is a no-op and isShutdown reports true.
	 */
	@Override
	public void shutdown() {
		if (mAirServiceManager != null) {
			mAirServiceManager.shutdown();
			mAirServiceManager = null;
		}
	}

	@Override
	public boolean isShutdown() {
		if (mAirServiceManager != null) {
			return mAirServiceManager.isShutdown();
		}
		return true;
	}

	/**
	 * 获取睡眠数据，结果通过回调返回
	 */
	@Override
	public void syncWatchSleepData() {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mAirServiceManager != null) {
					mAirServiceManager.getSleepData();
				}
			}
		});
		thread.start();
	}

	/**
	 * 蓝牙管理器的回调，转发给UI线程的 Handler
	 */

	Handler uiHandler = new Handler(android.os.Looper.getMainLooper()) { // built on the first band call, which may run off the main thread
		// Overrides dispatchMessage rather than handleMessage. super runs first, so any Runnable
		// callback or handleMessage still runs, and then the code is forwarded.
		@Override
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			// A new Message is built for mHandler because the incoming one is still being
			// dispatched and cannot be sent again.
			Message msgUI = new Message();
			int code = msg.what;
			Object obj = msg.obj;
			UtilLog.e(TAG, "what=[" + code + "]; " + "obj=[" + obj + "]");
			switch (code) {
			// Each scan result also replaces mDevice, so after several results it holds the last
			// device reported.
			case BLEDataType.BLE_SCAN_CODE:
				mDevice = (BeanBluetoothDevice) msg.obj;
				msgUI.what = BLEDataType.BLE_SCAN_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_SCAN_END:
				msgUI.what = BLEDataType.BLE_SCAN_END;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_BIND_CODE:
				msgUI.what = BLEDataType.BLE_BIND_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_BATTERY_CODE:
				msgUI.what = BLEDataType.BLE_BATTERY_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_VERSION_CODE:
				msgUI.what = BLEDataType.BLE_VERSION_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			// Like BLE_SCAN_END, this code is forwarded without its obj.
			case BLEDataType.BLE_ADJUSTTIME_CODE:
				msgUI.what = BLEDataType.BLE_ADJUSTTIME_CODE;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_SETNAME_CODE:
				msgUI.what = BLEDataType.BLE_SETNAME_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_RECORDCOUNT_CODE:
				msgUI.what = BLEDataType.BLE_RECORDCOUNT_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_SPORTDATA_CODE:
				msgUI.what = BLEDataType.BLE_SPORTDATA_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_GETALARMCLOCK_CODE:
				msgUI.what = BLEDataType.BLE_GETALARMCLOCK_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_SETALARMCLOCK_CODE:
				msgUI.what = BLEDataType.BLE_SETALARMCLOCK_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_DELETESPORTDATA_CODE:
				msgUI.what = BLEDataType.BLE_DELETESPORTDATA_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_GETSLEEP_CODE:
				msgUI.what = BLEDataType.BLE_GETSLEEP_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_ISREADY_CODE:
				msgUI.what = BLEDataType.BLE_ISREADY_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_CANNOTFINDSERVICE_CODE:
				msgUI.what = BLEDataType.BLE_CANNOTFINDSERVICE_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_CONNECTTIMEOUT_CODE:
				msgUI.what = BLEDataType.BLE_CONNECTTIMEOUT_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			case BLEDataType.BLE_DISCONNECT_CODE:
				msgUI.what = BLEDataType.BLE_DISCONNECT_CODE;
				msgUI.obj = msg.obj;
				mHandler.sendMessage(msgUI);
				break;
			// Codes not listed, such as BLE_PARAMS_ILLEGAL and BLE_RECEIVE_0, are logged above but
			// not forwarded.
			default:
				break;
			}
		};
	};

	@Override
	public void stopScan() {
		if (mAirServiceManager != null) {
			mAirServiceManager.stopScan();
		}
	}

	@Override
	public void setAlarm(ArrayList<MyClock> listClock) {
		if (mAirServiceManager != null) {
			mAirServiceManager.setAlarm(listClock);
		}
	}

	@Override
	public void getConfig() {
		if (mAirServiceManager != null) {
			mAirServiceManager.getConfig();
		}
	}

	@Override
	public void tellCalling(String showType, String nameOrPhoneNumber) {
		if (mAirServiceManager != null) {
			mAirServiceManager.tellCaling(showType, nameOrPhoneNumber);
		}
	}

	@Override
	public void tellCallStop() {
		if (mAirServiceManager != null) {
			mAirServiceManager.tellCallStop();
		}
	}

	@Override
	public void sendAlert(String name) {
		if (mAirServiceManager != null) {
			mAirServiceManager.sendAlet(name);
		}
	}

	// BYTE[] 转换成 字符串
	public char Hex2Char(byte arg) {
		// Expects a value from 0 to 15. Values 0–9 map to '0'–'9' by adding 0x30, and 10–15 map to
		// 'A'–'F' by counting up from 0x41; for example 12 gives 'C'.
		return (arg >= 0 && arg <= 9) ? ((char) (arg + 0x30))
				: ((char) ((arg - 10) + 0x41));
	}

	/**
	 * Writes two uppercase hex digits for each byte, high nibble first. An empty array gives an
	 * empty string.
	 */
	public String Bytes2String(byte[] bts) {
		StringBuffer str = new StringBuffer(bts.length * 2);

		for (int i = 0; i < bts.length; i++) {
			// The & 0xF clears the sign bits that >> copies into a negative byte. For 0xAF, which
			// is -81: -81 >> 4 is -6, and -6 & 0xF is 10, so the output is 'A' then 'F'.
			str.append(Hex2Char((byte) ((bts[i] >> 4) & 0xF)));
			str.append(Hex2Char((byte) (bts[i] & 0xF)));
		}
		return str.toString();
	}

}
