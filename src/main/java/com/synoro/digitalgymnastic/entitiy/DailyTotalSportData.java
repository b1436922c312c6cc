/*
 * Maps one day's sport totals to the DailyTotalSportData table through xUtils: a date, a total
 * time and total calories, plus a list of the individual sessions of that day.
 */
package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.util.List;

/**
 * 每日运动总数据
 *
 */

@Table(name = "DailyTotalSportData")
public class DailyTotalSportData {

    @NotNull
    @Unique
    @Id(column = "id")
    int id;
    /**
     * The date is text; OnceSportData carries a statDate column of the same name, which can tie
     * sessions to this day.
     */
    @Column(column = "statDate")
    private String statDate;// 当天日期
    @Column(column = "totalTime")
    private long totalTime;// 当天运动总时间
    @Column(column = "totalCalories")
    private double totalCalories;// 当天运动总卡路里

    /**
     * Only this field lacks a column annotation; the sessions also map to their own OnceSportData
     * table.
     */
    private List<OnceSportData> onceList;// 每次具体运动

    public String getStatDate() {
        return statDate;
    }

    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public double getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(double totalCalories) {
        this.totalCalories = totalCalories;
    }

    public List<OnceSportData> getOnceList() {
        return onceList;
    }

    public void setOnceList(List<OnceSportData> onceList) {
        this.onceList = onceList;
    }

}
