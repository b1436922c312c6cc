/*
 * One sport record synced from the band, holding start and end times, steps, run, distance and
 * calories. Every value is a string, so callers must parse the numbers themselves.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 手环同步上来的一段运动记录，数值均为字符串
 */
public class Sport {
	private String startTime;
	private String endTime;
	private String steps;
	private String run;
	private String distance;
	private String calories;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	/**
	 * run has a getter but no setter, so code here cannot change it.
	 */
	public String getRun() {
		return run;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCalories() {
		return calories;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}
}
