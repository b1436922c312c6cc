/*
 * Band alarm holding a time, an on/off flag, a UI expanded flag and seven weekday switches.
 * getWorkTime and setWorkTime convert between the switch list and its dash-joined text, so the two
 * forms share one piece of state rather than being stored separately.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.util.ArrayList;
import java.util.List;

/**
 * 手环闹钟。idList 为 7 天的开关（周日在前），workTime 为同一内容的 "1-0-0-0-0-0-1" 形式，两者始终一致。
 */
public class MyClock {
	private int group_id;
	private int hour;
	private int min;
	private boolean openorclose;
	private boolean expanded;
	/**
	 * Starts empty, not null. getIdList returns this same list, so edits made through it show up
	 * in getWorkTime.
	 */
	private List<Boolean> idList = new ArrayList<Boolean>();

	public int getGroup_id() {
		return group_id;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public boolean isOpenorclose() {
		return openorclose;
	}

	public void setOpenorclose(boolean openorclose) {
		this.openorclose = openorclose;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public List<Boolean> getIdList() {
		return idList;
	}

	public String getWorkTime() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			if (i > 0) {
				sb.append("-");
			}
			// Always emits seven digits and pads missing entries with 0. For example, a list of
			// [true, false] gives "1-0-0-0-0-0-0".
			sb.append(i < idList.size() && idList.get(i) ? "1" : "0");
		}
		return sb.toString();
	}

	public void setWorkTime(String workTime) {
		// Replaces every entry. The result has one entry per dash-separated piece: "1" becomes
		// true and anything else becomes false, so "1-0-1" gives three entries.
		idList.clear();
		for (String day : workTime.split("-")) {
			idList.add("1".equals(day));
		}
	}
}
