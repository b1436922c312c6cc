/*
 * Visceral-fat level history for a period. The values are Integers, one per date in order and 0
 * when not measured, and come with the visceral-fat standard.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.util.LinkedHashMap;

/**
 * 一段时间的内脏脂肪等级（getPeriod...Data 的 data）：dataMap 按日期（yyyy-MM-dd）先后每天一个值，当天没有测量时为 0
 */
public class PeriodNeizangzhifangData {
	private LinkedHashMap<String, Integer> dataMap;
	private NeizangzhifangStandard standard;

	public LinkedHashMap<String, Integer> getDataMap() {
		return dataMap;
	}

	public NeizangzhifangStandard getStandard() {
		return standard;
	}
}
