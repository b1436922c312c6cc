package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

/**
 * 跳绳数据
 * 
 */
@Table(name = "TiaoSheng")
public class TiaoSheng {
	/**
	 * dateTime alone is the key, so sessions from different devices with the same time string
	 * share one row key.
	 */
	@Id(column = "dateTime")
	@NotNull
	@Unique
	String dateTime;// 跳绳时间

	@Column(column = "macName")
	String macName;// 设备mac
	/**
	 * Boxed Long and Double fields can be null; unboxing them into primitives then throws
	 * NullPointerException.
	 */
	@Column(column = "time")
	Long time;// 跳绳持续时间
	@Column(column = "frequency")
	Long frequency;// 跳绳次数

	@Column(column = "speed")
	Double speed;// 跳绳时的速度
	@Column(column = "calorie")
	Double calorie;// 跳绳卡路里

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public Long getFrequency() {
		return frequency;
	}

	public void setFrequency(Long frequency) {
		this.frequency = frequency;
	}

	public Double getSpeed() {
		return speed;
	}

	public void setSpeed(Double speed) {
		this.speed = speed;
	}

	public Double getCalorie() {
		return calorie;
	}

	public void setCalorie(Double calorie) {
		this.calorie = calorie;
	}

	public String getMacName() {
		return macName;
	}

	public void setMacName(String macName) {
		this.macName = macName;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "TiaoSheng{" + "dateTime='" + dateTime + '\'' + ", macName='"
				+ macName + '\'' + ", frequency=" + frequency + "," + " speed="
				+ speed + ", calorie=" + calorie + "," + " time=" + time + '}';
	}
}
