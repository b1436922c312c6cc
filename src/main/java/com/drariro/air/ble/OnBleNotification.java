package com.drariro.air.ble;

import java.util.HashMap;

/**
 * Callbacks of the band's packet parser (Parser.setOnBleNotification). Each method is one
 * decoded packet kind; AirServiceManager implements them all.
 */
public interface OnBleNotification {

	/** Current day totals and battery (packet 08/03). */
	void onGetCurSp(long step, long dis, long cal, long battery);

	/** One day's totals from the history (packet 08/01), date "yyyy-MM-dd". */
	void onGetHisSp(String date, long step, long dis, long cal);

	/** Five-minute step slots per hour (packet 08/02). */
	void onGetRawSp(Raw[] raws);

	/** Time set acknowledged (packet 04). */
	void onSetTime();

	/** A setting the parser has no own callback for was written (packet 9E/00). */
	void onSettingsChanged(int value);

	/** The band's configuration (packet 9E/01). */
	void onGetSettings(HashMap<String, Object> hashMap);

	/** The call was answered on the band (packet 90). */
	void onGetCallphone();

	/** The band went off line (packet 92). */
	void onDeviceoff();

	/** Last night's sleep (packet 08/04, three parts). */
	void onGetSleepData(Sleep sleep);

	/** Steps and calories (packet 08/05). */
	void onGetAdvSp(long step, long dis, long cal);

	void onStepLenSet();

	void onAirDisplaySet();

	void onAlarmSet();

	void onVibrateSet();

	void onPressVibrateSet();

	/** A data packet failed its check sum; crc is the packet's sub command. */
	void onCrcError(byte crc);

	/** No more sport data (packet 08/00). */
	void onSpDataFinished();
}
