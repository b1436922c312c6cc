package com.synoro.digitalgymnastic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device settings kept across runs: the paired rope, scale and heart-rate garments, the band type
 * to scan for, the cached day of sleep and the alert switches. init(Context) runs in
 * HikoDigitalgyApplication.onCreate.
 */
public class UtilsSharePreference {
	private static final String NAME = "digitalgymnastic";
	private static final String ROPE_NAME = "rope_name";
	private static final String BODY_FAT_MAC = "body_fat_mac";
	private static final String HEART_RATE_BOY = "heart_rate_boy";
	private static final String HEART_RATE_GIRL = "heart_rate_girl";
	private static final String ONE_DAY_SLEEP_JSON = "one_day_sleep_json";
	private static final String NEED_SCAN_DEVICE_TYPE = "need_scan_device_type";
	/** Forward app notifications to the band (ServiceInfoAlert). */
	private static final String APP_ALERT = "app_alert";
	/** Show incoming calls on the band (PhoneStatReceiver). */
	private static final String TELL_CALLING = "tell_calling";

	private static UtilsSharePreference mInstance;
	private final SharedPreferences mSp;

	private UtilsSharePreference(Context context) {
		mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		mInstance = new UtilsSharePreference(context.getApplicationContext());
	}

	public static UtilsSharePreference getInstance() {
		return mInstance;
	}

	public static boolean ifTellCalling() {
		return mInstance.mSp.getBoolean(TELL_CALLING, false);
	}

	public boolean getAppAlertStatus() {
		return mSp.getBoolean(APP_ALERT, false);
	}

	/** band page switches */
	public void saveTellCalling(boolean on) {
		mSp.edit().putBoolean(TELL_CALLING, on).commit();
	}

	public void saveAppAlertStatus(boolean on) {
		mSp.edit().putBoolean(APP_ALERT, on).commit();
	}

	public void saveRopeName(String name) {
		mSp.edit().putString(ROPE_NAME, name).commit();
	}

	public String getRopeName() {
		return mSp.getString(ROPE_NAME, null);
	}

	public void saveBodyFatMac(String mac) {
		mSp.edit().putString(BODY_FAT_MAC, mac).commit();
	}

	public String getBodyFatMac() {
		return mSp.getString(BODY_FAT_MAC, null);
	}

	/** 1 = the men's heart-rate garment is paired. */
	public void saveHeartRateBoy(int bound) {
		mSp.edit().putInt(HEART_RATE_BOY, bound).commit();
	}

	public int getHeartRateBoy() {
		return mSp.getInt(HEART_RATE_BOY, 0);
	}

	/** 1 = the women's heart-rate garment is paired. */
	public void saveHeartRateGirl(int bound) {
		mSp.edit().putInt(HEART_RATE_GIRL, bound).commit();
	}

	public int getHeartRateGirl() {
		return mSp.getInt(HEART_RATE_GIRL, 0);
	}

	public void saveOneDaySleepJson(String json) {
		mSp.edit().putString(ONE_DAY_SLEEP_JSON, json).commit();
	}

	public String getOneDaySleepJson() {
		return mSp.getString(ONE_DAY_SLEEP_JSON, null);
	}

	/** Band type to look for: Constants.HANDE or Constants.HANDS. */
	public void saveNeedScanDeviceType(int type) {
		mSp.edit().putInt(NEED_SCAN_DEVICE_TYPE, type).commit();
	}

	public int getNeedScanDeviceType() {
		return mSp.getInt(NEED_SCAN_DEVICE_TYPE, 0);
	}
}
