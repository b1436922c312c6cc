/*
 * Basal-metabolism history in kcal for a period: one value per date in order, 0 when not measured.
 * There is no standard.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.util.LinkedHashMap;

/**
 * 一段时间的基础代谢（kcal）（getPeriod...Data 的 data）：dataMap 按日期（yyyy-MM-dd）先后每天一个值，当天没有测量时为 0
 */
public class PeriodJiChuDaiXieLvData {
	private LinkedHashMap<String, Double> dataMap;

	public LinkedHashMap<String, Double> getDataMap() {
		return dataMap;
	}
}
