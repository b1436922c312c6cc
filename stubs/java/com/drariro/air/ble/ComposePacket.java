// Stands in for the band maker's ComposePacket (band command packets), which is not in this project: no packet can be composed.
package com.drariro.air.ble;

import android.content.Context;

import java.util.Calendar;

/**
 * Every compose method here throws UnsupportedOperationException through absent() instead of
 * returning a packet, so any caller building a band command fails at that call.
 */
public class ComposePacket {

	public ComposePacket(Context context) {
	}

	public byte[] ComposePacket04(int step, int distance, int cal) {
		return absent();
	}

	public byte[] ComposeStepLen(int len) {
		return absent();
	}

	public byte[] ComposePacketTime(Calendar calendar) {
		return absent();
	}

	public byte[] ComposeCall2(String caller) {
		return absent();
	}

	public byte[] ComposeCallWithNumber(String number) {
		return absent();
	}

	public byte[] ComposeMSG(byte type) {
		return absent();
	}

	public byte[] composeNotification(String title, String msg, boolean isCall) throws Exception {
		return absent();
	}

	public byte[] ComposeCallEnd() {
		return absent();
	}

	public byte[] ComposeData(byte type) {
		return absent();
	}

	public byte[] ComposeSleepData(byte type, byte part) {
		return absent();
	}

	public byte[] ComposeAirDisplay(int languge, int handup) {
		return absent();
	}

	public byte[] ComposePacket0805(int hz) {
		return absent();
	}

	public byte[] composePress(boolean onPress) {
		return absent();
	}

	public byte[] ComposeLEConfig2() {
		return absent();
	}

	public byte[] ComposeAlarm(boolean alarm1_en, int alarm1_h, int alarm1_m, boolean alarm2_en, int alarm2_h, int alarm2_m, String d1, String d2) {
		return absent();
	}

	public byte[] composeVibrateEn(boolean vibrate_en) {
		return absent();
	}

	public byte[] composeConfigPacket_shutdown() {
		return absent();
	}

	/** The packet format is the maker's and is not available here. */
	private static byte[] absent() {
		throw new UnsupportedOperationException("band packet format (vendor ComposePacket) not available");
	}
}
