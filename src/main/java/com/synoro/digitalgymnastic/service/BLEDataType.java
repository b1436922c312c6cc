/*
 * Holds the integer codes used as Message.what values for band events. Codes 8000 and in the 9000
 * range mark parameter and connection events, and codes in the hundreds mark replies to device
 * commands. BleBaseControlerLOVEFIT switches on these values, so each message code must stay
 * distinct from every other.
 */
package com.synoro.digitalgymnastic.service;

public class BLEDataType {
	/**
	 * 蓝牙设备  参数不合法
	 */
	public static final int BLE_PARAMS_ILLEGAL=8000;
	/**
	 * 扫描
	 */
	public static final int BLE_SCAN_CODE=9000;
	/**
	 * 扫描结束
	 */
	public static final int BLE_SCAN_END=9001;
	/**
	 * 使能
	 */
	public static final int BLE_ISREADY_CODE=9010;
	/**
	 * 连接关闭
	 */
	public static final int BLE_DISCONNECT_CODE=9020;
	/**
	 * 连接超时
	 */
	public static final int BLE_CONNECTTIMEOUT_CODE=9030;
	/**
	 * 找不到服务
	 */
	public static final int BLE_CANNOTFINDSERVICE_CODE=9040;
	
	/**
	 * 绑定
	 */
	public static final int BLE_BIND_CODE=100;
	/**
	 * 记录条数
	 */
	public static final int BLE_RECORDCOUNT_CODE=110;
	/**
	 * 电池
	 */
	public static final int BLE_BATTERY_CODE=120;
	/**
	 * 版本
	 */
	public static final int BLE_VERSION_CODE=130;
	/**
	 * 获取闹钟
	 */
	public static final int BLE_GETALARMCLOCK_CODE=140;
	/**
	 * 校对时间
	 */
	public static final int BLE_ADJUSTTIME_CODE=150;
	/**
	 * 设置名字
	 */
	public static final int BLE_SETNAME_CODE=160;
	/**
	 * 运动数据
	 */
	public static final int BLE_SPORTDATA_CODE=170;
	/**
	 * 设置闹钟
	 */
	public static final int BLE_SETALARMCLOCK_CODE=180;
	/**
	 * 删除运动记录
	 */
	public static final int BLE_DELETESPORTDATA_CODE=190;
	/**
	 * 永远为0 的状态  代表接收成功
	 */
	public static final int BLE_RECEIVE_0=0;
	/**
	 * 睡眠数据
	 */
	public static final int BLE_GETSLEEP_CODE=200;
}
