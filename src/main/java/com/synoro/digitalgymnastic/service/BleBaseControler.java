package com.synoro.digitalgymnastic.service;

import com.synoro.digitalgymnastic.entitiy.MyClock;

import java.util.ArrayList;

/**
 * Commands to a band, one implementation per band maker (BleBaseControlerLOVEFIT). Results come
 * back as Messages (BLEDataType codes) on the handler the implementation was given.
 */
public interface BleBaseControler {

	void scanDevice(int scanType);

	boolean connect(String address);

	void disconnect();

	void bindUser(String number);

	void unBinderUer(String number);

	void setDeviceName(String changeName);

	void getlaseFillPowerTime();

	void getBallary();

	void adjustTime();

	void getRecordCount();

	void syncWatchData(int k);

	void deviceUpdate();

	void shutdown();

	boolean isShutdown();

	void syncWatchSleepData();

	void stopScan();

	void setAlarm(ArrayList<MyClock> listClock);

	void getConfig();

	void tellCalling(String showType, String nameOrPhoneNumber);

	void tellCallStop();

	void sendAlert(String name);
}
