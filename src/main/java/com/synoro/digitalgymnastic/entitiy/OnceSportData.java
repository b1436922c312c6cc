/*
 * Maps one sport session to the OnceSportData table through xUtils, with an int id key, sport type
 * and name, begin and end times, burned calories, the date it belongs to, and a separate onceId
 * string. It is serializable, and DailyTotalSportData holds a list of these for one day.
 */
package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * 每次运动数据
 *
 */

@Table(name = "OnceSportData")
public class OnceSportData implements Serializable {

    /**
     * The int id is the table key; onceId is a separate string column with no uniqueness
     * constraint.
     */
    @NotNull
    @Unique
    @Id(column = "id")
    int id;
    @Column(column = "sportType")
    int sportType;// 运动类型
    @Column(column = "sportName")
    String sportName;// 运动名称
    @Column(column = "beginTime")
    String beginTime;// 开始时间
    @Column(column = "endTime")
    String endTime;// 结束时间
    /**
     * Calories are a primitive double, so an unset value reads as zero, not null.
     */
    @Column(column = "burnCalories")
    double burnCalories;// 消耗卡路里
    /**
     * statDate ties the session to a day, matching the statDate column of DailyTotalSportData.
     */
    @Column(column = "statDate")
    private String statDate;//所属日期
    @Column(column = "onceId")
    private String onceId;

    public String getOnceId() {
        return onceId;
    }

    public void setOnceId(String onceId) {
        this.onceId = onceId;
    }

    public String getStatDate() {
        return statDate;
    }

    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getBurnCalories() {
        return burnCalories;
    }

    public void setBurnCalories(double burnCalories) {
        this.burnCalories = burnCalories;
    }
}
