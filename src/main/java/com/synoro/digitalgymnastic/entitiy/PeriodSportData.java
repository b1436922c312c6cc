/*
 * Carries sport statistics for a period: a calorie goal, average calories, average time, the list
 * of daily totals and an advice text. It has no table annotation, and nothing here computes the
 * averages from dailyList; they are stored exactly as set.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.util.List;

/**
 * 统计用运动数据
 *
 */
public class PeriodSportData  {

    private double goalCalories;// 目标值
    private double averageCalories;// 平均值
    /**
     * Average time is a long, matching totalTime in DailyTotalSportData.
     */
    private long averageTime;// 平均时间
    private List<DailyTotalSportData> dailyList;// 每日总表
    private String advice;// 建议

    public double getGoalCalories() {
        return goalCalories;
    }

    public void setGoalCalories(double goalCalories) {
        this.goalCalories = goalCalories;
    }

    public double getAverageCalories() {
        return averageCalories;
    }

    public void setAverageCalories(double averageCalories) {
        this.averageCalories = averageCalories;
    }

    public long getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(long averageTime) {
        this.averageTime = averageTime;
    }

    public List<DailyTotalSportData> getDailyList() {
        return dailyList;
    }

    public void setDailyList(List<DailyTotalSportData> dailyList) {
        this.dailyList = dailyList;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

}
