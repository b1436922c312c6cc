package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

/**
 * Stored by xUtils in table TiZhiData; the measurement time string is the primary key, so it must
 * be set and distinct for each record.
 */
@Table(name = "TiZhiData")
public class TiZhiData {
	@Id(column = "dateTime")
	@NotNull
	@Unique
	private String dateTime;// 检测时间
	/**
	 * macId is an ordinary column, so records from different devices with the same dateTime still
	 * share one key.
	 */
	@Column(column = "macId")
	private String macId;// 设备唯一标识符
	/**
	 * Measurements are boxed Double and may be null; unboxing a null into double throws
	 * NullPointerException.
	 */
	@Column(column = "weight")
	private Double weight;// 体重
	@Column(column = "fat")
	private Double fat;// 脂肪率
	@Column(column = "moisture")
	private Double moisture;// 水分率
	@Column(column = "bone")
	private Double bone;// 骨量
	@Column(column = "muscle")
	private Double muscle;// 肌肉率
	@Column(column = "purtenancefat")
	private Double purtenancefat;// 内脏脂肪率
	@Column(column = "calories")
	private Double calories;// 代谢
	@Column(column = "bmi")
	private Double bmi;// 身体质量指数

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getMacId() {
		return macId;
	}

	public void setMacId(String macId) {
		this.macId = macId;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public Double getFat() {
		return fat;
	}

	public void setFat(Double fat) {
		this.fat = fat;
	}

	public Double getMoisture() {
		return moisture;
	}

	public void setMoisture(Double moisture) {
		this.moisture = moisture;
	}

	public Double getBone() {
		return bone;
	}

	public void setBone(Double bone) {
		this.bone = bone;
	}

	public Double getMuscle() {
		return muscle;
	}

	public void setMuscle(Double muscle) {
		this.muscle = muscle;
	}

	public Double getPurtenancefat() {
		return purtenancefat;
	}

	public void setPurtenancefat(Double purtenancefat) {
		this.purtenancefat = purtenancefat;
	}

	public Double getCalories() {
		return calories;
	}

	public void setCalories(Double calories) {
		this.calories = calories;
	}

	public Double getBmi() {
		return bmi;
	}

	public void setBmi(Double bmi) {
		this.bmi = bmi;
	}

	@Override
	public String toString() {
		return "TiZhiData{" + "dateTime='" + dateTime + '\'' + ", macId='"
				+ macId + '\'' + ", weight=" + weight + ", fat=" + fat
				+ ", moisture=" + moisture + ", bone=" + bone + ", muscle="
				+ muscle + ", purtenancefat=" + purtenancefat + ", calories="
				+ calories + ", bmi=" + bmi + '}';
	}
}
