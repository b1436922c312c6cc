package com.synoro.digitalgymnastic.service;

import android.content.Context;
import android.os.Handler;

import com.synoro.digitalgymnastic.entitiy.MyClock;

import java.util.ArrayList;

/**
 * The band as the application sees it: init(type) sets up the band's controller, and every
 * command is passed on to it. Results reach the handler given to getInstance.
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
	 * @param type band type; the only one is HikoDigitalgyApplication.WRISTBANDSTYPE (1), the LOVEFIT
	 *             band. The application calls it before any command.
	 */
	public void init(int type) {
		mControler = BleBaseControlerLOVEFIT.getInstance(mContext, mHandler);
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
		mControler.scanDevice(pType);
	}

	public void stopScan() {
		mControler.stopScan();
	}

	public boolean isShutdown() {
		return mControler.isShutdown();
	}

	public boolean connect(String address) {
		return mControler.connect(address);
	}

	public void bindUser(String number) {
		mControler.bindUser(number);
	}

	public void disconnect() {
		mControler.disconnect();
	}

	public void setDeviceName(String name) {
		mControler.setDeviceName(name);
	}

	public void getBallary() {
		mControler.getBallary();
	}

	public void adjustTime() {
		mControler.adjustTime();
	}

	public void syncWatchData(int k) {
		mControler.syncWatchData(k);
	}

	public void syncWatchSleepData() {
		mControler.syncWatchSleepData();
	}

	public void getRecordCount() {
		mControler.getRecordCount();
	}

	public void setAlarm(ArrayList<MyClock> clocks) {
		mControler.setAlarm(clocks);
	}

	public void getConfig() {
		mControler.getConfig();
	}

	public void tellCalling(String showType, String nameOrPhoneNumber) {
		mControler.tellCalling(showType, nameOrPhoneNumber);
	}

	public void tellCallStop() {
		mControler.tellCallStop();
	}

	public void sendAlert(String message) {
		mControler.sendAlert(message);
	}
}
