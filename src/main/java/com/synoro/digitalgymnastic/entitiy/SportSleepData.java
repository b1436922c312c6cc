/*
 * Holds the sport records from one band sync.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次手环同步得到的运动记录列表
 */
public class SportSleepData {
	/**
	 * Starts as an empty list rather than null. setSportList replaces it with whatever list it is
	 * given.
	 */
	private List<Sport> sportList = new ArrayList<Sport>();

	public List<Sport> getSportList() {
		return sportList;
	}

	public void setSportList(List<Sport> sportList) {
		this.sportList = sportList;
	}
}
