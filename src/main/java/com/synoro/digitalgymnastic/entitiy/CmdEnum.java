package com.synoro.digitalgymnastic.entitiy;

import com.synoro.digitalgymnastic.service.BLEDataType;

/**
 * Band commands whose results AirServiceManager sends as Message.what; the codes are the ones
 * BleBaseControlerLOVEFIT relays (BLEDataType).
 */
public enum CmdEnum {
	RecordCount(BLEDataType.BLE_RECORDCOUNT_CODE),
	Battery(BLEDataType.BLE_BATTERY_CODE),
	SportData(BLEDataType.BLE_SPORTDATA_CODE);

	private final int code;

	CmdEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
