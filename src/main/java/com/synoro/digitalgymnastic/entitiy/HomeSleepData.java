/*
 * One night of sleep, as the daily summary or as one entry of a period list. It holds totals in
 * seconds, begin and end times as HH:mm strings, a quality score, an advice title and the ordered
 * SectionSleepData segments that make up the night. For example, a totalTime of 27000 means 7.5
 * hours.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.util.List;

/**
 * 一晚的睡眠（getHomeSleepData 的 data，getPeriodSleepData 每天一条）；时长单位为秒，时间为 HH:mm
 */
public class HomeSleepData {
	private String sleepDate;
	private long totalTime;
	private long deepTime;
	private long lightTime;
	private int sleepQuality;
	private String adviceTitle;
	private String beginTime;
	private String endTime;
	/**
	 * The night's segments, each with one sleep status and its own duration.
	 */
	private List<SectionSleepData> dataList;

	public String getSleepDate() {
		return sleepDate;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public long getDeepTime() {
		return deepTime;
	}

	public long getLightTime() {
		return lightTime;
	}

	public int getSleepQuality() {
		return sleepQuality;
	}

	public String getAdviceTitle() {
		return adviceTitle;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public List<SectionSleepData> getDataList() {
		return dataList;
	}
}
