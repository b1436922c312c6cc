/*
 * xUtils table row for one heart-rate session. It is kept locally so the session can be shown
 * offline, and only the getters for its summary values are exposed. Apart from the id, the columns
 * are boxed types, so a value the source left out reads as null rather than 0.
 */
package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 心率记录（服务器上的一次心率运动），离线时从本地缓存显示
 */
@Table(name = "HistoryHeartRateEntity")
public class HistoryHeartRateEntity {
    /**
     * The primary key is a String id that must not be null. Saving a row whose id is already
     * stored refers to the same record.
     */
    @Id(column = "id")
    @NotNull
    public String id; //记录id
    @Column(column = "dateTime")
    private String dateTime; //时间
    @Column(column = "type")
    private Integer type; //类型 5男式 6女式
    @Column(column = "minRate")
    private Integer minRate; //最小心率
    @Column(column = "maxRate")
    private Integer maxRate; //最大心率
    @Column(column = "average")
    private Double average; //平均心率
    /**
     * Seconds, so a value of 1800 is a half-hour session.
     */
    @Column(column = "duration")
    private Long duration; //持续时间（秒）

    public String getDateTime() {
        return dateTime;
    }

    public Integer getMinRate() {
        return minRate;
    }

    public Integer getMaxRate() {
        return maxRate;
    }

    public Double getAverage() {
        return average;
    }

    public Long getDuration() {
        return duration;
    }
}
