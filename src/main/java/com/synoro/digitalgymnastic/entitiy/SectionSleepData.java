/*
 * One stretch of the night with a single band status: 3 means deep sleep, 0 means light sleep, and
 * any other value means awake. duration is in seconds, so 1200 means 20 minutes.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 一晚中同一睡眠状态的一段（状态值即手环给的类型：3 深睡，0 浅睡，其他为清醒）；duration 单位为秒
 */
public class SectionSleepData {
	private String beginTime;
	private String endTime;
	private int status;
	private long duration;

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getStatus() {
		return status;
	}

	public long getDuration() {
		return duration;
	}
}
