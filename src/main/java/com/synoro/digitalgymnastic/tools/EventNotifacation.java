package com.synoro.digitalgymnastic.tools;

/**
 * Bus event from the band stack to the screens; type 1 = the band acknowledged the alarms
 * (AirServiceManager.onAlarmSet).
 */
public class EventNotifacation {
	private int mEventType;

	public EventNotifacation(int pEventType) {
		this.mEventType = pEventType;
	}

	public int getmEventType() {
		return mEventType;
	}
}
