package com.synoro.digitalgymnastic.service;

import android.content.Context;
import android.os.Handler;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.entitiy.MyClock;

import java.util.ArrayList;

/**
 * The band as the application sees it: init(type) picks the controller of that band type, and
 * every command is passed on to it. Results reach the handler given to getInstance.
 */
public class BleManager {
	private static BleManager mInstance;
	private Context mContext;
	private Handler mHandler;
	private BleBaseControler mControler;

	private BleManager(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public static synchronized BleManager getInstance(Context context, Handler handler) {
		if (mInstance == null) {
			mInstance = new BleManager(context, handler);
		}
		return mInstance;
	}

	/**
	 * @param type band type; HikoDigitalgyApplication.WRISTBANDSTYPE (1) is the LOVEFIT band
	 */
	public void init(int type) {
		if (type == HikoDigitalgyApplication.WRISTBANDSTYPE) {
			mControler = BleBaseControlerLOVEFIT.getInstance(mContext, mHandler);
		}
	}

	/**
	 * Link state of the band (BLEDataType 9020/9030/9040) from its GATT service, AirBLEService,
	 * to the handler that gets all band results. Nothing to tell before the band stack exists.
	 */
	static void onLinkState(int what, String address) {
		if (mInstance != null) {
			mInstance.mHandler.obtainMessage(what, address).sendToTarget();
		}
	}

	public void scanDevice(int pType) {
		if (mControler != null) {
			mControler.scanDevice(pType);
		}
	}

	public void stopScan() {
		if (mControler != null) {
			mControler.stopScan();
		}
	}

	public boolean isShutdown() {
		return mControler == null || mControler.isShutdown();
	}

	public boolean connect(String address) {
		return mControler != null && mControler.connect(address);
	}

	public void bindUser(String number) {
		if (mControler != null) {
			mControler.bindUser(number);
		}
	}

	public void disconnect() {
		if (mControler != null) {
			mControler.disconnect();
		}
	}

	public void setDeviceName(String name) {
		if (mControler != null) {
			mControler.setDeviceName(name);
		}
	}

	public void getBallary() {
		if (mControler != null) {
			mControler.getBallary();
		}
	}

	public void adjustTime() {
		if (mControler != null) {
			mControler.adjustTime();
		}
	}

	public void syncWatchData(int k) {
		if (mControler != null) {
			mControler.syncWatchData(k);
		}
	}

	public void syncWatchSleepData() {
		if (mControler != null) {
			mControler.syncWatchSleepData();
		}
	}

	public void getRecordCount() {
		if (mControler != null) {
			mControler.getRecordCount();
		}
	}

	public void setAlarm(ArrayList<MyClock> clocks) {
		if (mControler != null) {
			mControler.setAlarm(clocks);
		}
	}

	public void getConfig() {
		if (mControler != null) {
			mControler.getConfig();
		}
	}

	public void tellCalling(String showType, String nameOrPhoneNumber) {
		if (mControler != null) {
			mControler.tellCalling(showType, nameOrPhoneNumber);
		}
	}

	public void tellCallStop() {
		if (mControler != null) {
			mControler.tellCallStop();
		}
	}

	public void sendAlert(String message) {
		if (mControler != null) {
			mControler.sendAlert(message);
		}
	}
}
