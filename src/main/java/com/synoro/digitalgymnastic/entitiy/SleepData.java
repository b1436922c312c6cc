package com.synoro.digitalgymnastic.entitiy;

public class SleepData {
	
	public byte sleepHour;
	public byte sleepMin;
	public byte wakeHour;
	public byte wakeMin;
	public byte wakeCount;
	public int deepTime;
	public int lightTime;
	public int sleepScore;
	public int id;
	public boolean isSleepValid;//该天睡眠数据是否有效
	/**
	 * Separate from sleepShowRaw; setSleepShowRaw never touches this value.
	 */
	public int sleepShowRawi;
	
	public String time;//日期
	public String sleepShowRaw="";//睡眠原始数据，以逗号分隔的睡眠类型
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public boolean isSleepValid() {
		return isSleepValid;
	}
	public void setIsSleepValid(boolean isSleepValid) {
		this.isSleepValid = isSleepValid;
	}
	public byte getSleepHour() {
		return sleepHour;
	}
	public void setSleepHour(byte sleepHour) {
		this.sleepHour = sleepHour;
	}
	public byte getSleepMin() {
		return sleepMin;
	}
	public void setSleepMin(byte sleepMin) {
		this.sleepMin = sleepMin;
	}
	public byte getWakeHour() {
		return wakeHour;
	}
	public void setWakeHour(byte wakeHour) {
		this.wakeHour = wakeHour;
	}
	public byte getWakeMin() {
		return wakeMin;
	}
	public void setWakeMin(byte wakeMin) {
		this.wakeMin = wakeMin;
	}
	public byte getWakeCount() {
		return wakeCount;
	}
	public void setWakeCount(byte wakeCount) {
		this.wakeCount = wakeCount;
	}
	public int getDeepTime() {
		return deepTime;
	}
	public void setDeepTime(int deepTime) {
		this.deepTime = deepTime;
	}
	public int getLightTime() {
		return lightTime;
	}
	public void setLightTime(int lightTime) {
		this.lightTime = lightTime;
	}
	public int getSleepScore() {
		return sleepScore;
	}
	public void setSleepScore( int sleepScore) {
		this.sleepScore = sleepScore;
	}
	public String getSleepShowRaw() {
		return sleepShowRaw;
	}
	/**
	 * Builds a comma-separated string from the stage bytes, e.g. {0, 2, 3} gives "0,2,3"; an empty
	 * array gives "" and a null array throws NullPointerException.
	 */
	public void setSleepShowRaw(byte[] sleepShowRaw) {
		// Reset first so each call replaces the previous string rather than appending to it.
		this.sleepShowRaw = "";
		for (int i = 0; i<sleepShowRaw.length; i++){
			byte sleeptype = sleepShowRaw[i];
			if (sleeptype == 0){
				this.sleepShowRaw += "0";
			}else if (sleeptype == 3){
				this.sleepShowRaw += "3";
			}else if (sleeptype == 2){
				this.sleepShowRaw += "2";
			}
			// No comma after the last element, so n bytes give n-1 separators.
			if(i!=sleepShowRaw.length-1){
				this.sleepShowRaw += ",";
			}
		}
		
	}
	public int getSleepShowRawi() {
		return sleepShowRawi;
	}
	public void setSleepShowRawi(int sleepShowRawi) {
		this.sleepShowRawi = sleepShowRawi;
	}
	
}
