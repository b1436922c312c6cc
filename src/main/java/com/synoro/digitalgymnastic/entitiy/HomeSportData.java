/*
 * Today's sport summary: the sports done today and the total calories, kept as a string exactly as
 * received.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;
import java.util.List;

/**
 * 首页今日运动汇总（getHomeSportData 的 data）：今天做过的运动项目和总卡路里
 */
public class HomeSportData implements Serializable {
	private String totalCalories;
	private List<DailySportData> dailyList;

	public List<DailySportData> getDailyList() {
		return dailyList;
	}

	public String getTotalCalories() {
		return totalCalories;
	}
}
