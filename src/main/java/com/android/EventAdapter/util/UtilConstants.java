/*
 * Shared integer codes and string keys for connection results, scan stop, operation flags,
 * receiver state and device kinds, plus a platform-level check for low-energy Bluetooth and a
 * switchable log helper. The result codes are chained: FOUND is 200, NOT_FOUND 300 and SCAN_STOP
 * 400, and each 4BLE variant adds one (201, 301, 401).
 */
package com.android.EventAdapter.util;

import android.os.Build;
import android.util.Log;

public class UtilConstants {

	public final static String MAC = "mac";
	public static final String TAG = "peldatec";
	public static String DEVICE_TYPE = "DEVICE_TYPE";
	public static final int BLE = 200;
	public static final int BP = 123;
	public static final int BT = 100;
	public static final int TD = 456;
	/**
	 * FOUND takes the value of BLE (200), so a result code and a device-kind code compare equal.
	 */
	public static final int FOUND = BLE;//BLE设备连接成功或者BT设备连接成功
	public static final int NOT_FOUND = FOUND + 100;//BLE设备连接失败或者BT设备连接失败
	public final static int SCAN_STOP = NOT_FOUND + 100;//SCANSTOP
	public static final int FOUND4BLE = FOUND + 1;//BLE设备连接成功
	public static final int NOT_FOUND4BLE = NOT_FOUND + 1;//BLE设备连接失败
	public final static int SCAN_STOP4BLE = SCAN_STOP + 1;//SCANSTOP
	/**
	 * NON takes the value of BT (100), and NON4BLE is 101.
	 */
	public static final int NON = BT;//不操作
	public static final int NON4BLE = NON + 1;//不操作
	public static final int UNREGISTER = 10;//取消注册蓝牙状态receiver
	public static final int REGISTED = UNREGISTER + 1;//已经注册了蓝牙状态receiver
	public static final int device_rope = 4;//跳绳
	public static final int device_scale = 3;//体脂秤
	public static final int device_heart_rate = 5;//心率设备



	/**
	 * 判断当前SDK版本
	 */
	public static int getSDKVersionNumber() {
		int sdkVersion;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}

	/*
	  * 对API 17以上的手机支持 低能耗蓝牙
	  */
	public static boolean canUseBLE() {
		// Returns true only when the platform API level is 18 or higher.
		if (getSDKVersionNumber() >= 18) {
			return true;
		} else {
			return false;
		}
	}
	/** 调试模式下可以打印log */
	private static boolean isTest = true;

	/**
	 * 输出log调试信息
	 *
	 * @param pTag
	 *            :TAG
	 * @param pMessage
	 *            :调试信息
	 */
	public static void printLog(String pTag, String pMessage) {
		// Always logs under TAG at error level, putting pTag in front of the message. Nothing is
		// logged when isTest is false.
		if (isTest)
			Log.e(TAG, pTag + ":" + pMessage);
	}
}
