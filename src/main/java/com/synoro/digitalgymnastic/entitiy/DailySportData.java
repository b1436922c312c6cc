/*
 * Serializable, read-only pair of a sport type code and its name, carried inside HomeSportData's
 * daily list.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * 今天做过的一项运动（类型见 utils/SportType）
 */
public class DailySportData implements Serializable {
	private int sportType;
	private String sportName;

	public int getSportType() {
		return sportType;
	}

	public String getSportName() {
		return sportName;
	}
}
