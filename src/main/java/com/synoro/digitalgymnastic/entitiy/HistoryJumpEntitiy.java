/*
 * Maps one jump-rope record to the HistoryJumpEntitiy table through xUtils, keyed by its start
 * date-time string, with device MAC name, total count, speed, calories and duration. All values
 * are boxed, so unset ones read as null, and toString prints every field.
 */
package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

/**
 * 跳绳数据
 *
 */
@Table(name = "HistoryJumpEntitiy")
public class HistoryJumpEntitiy {
    /**
     * The start time is the primary key, so two records that begin at the same moment collide
     * under the unique constraint.
     */
    @Id(column = "dateTime")
    @NotNull
    @Unique
    private String dateTime; //开始时间
    @Column(column = "macName")
    String macName;
    /**
     * The field frequency holds the total count, as its own comment says, not a rate; speed is
     * kept separately.
     */
    @Column(column = "frequency")
    Long frequency; //总个数
    @Column(column = "speed")
    Double speed; //速度
    @Column(column = "calorie")
    Double calorie; //卡路里
    /**
     * Duration is a Long; nothing here fixes its unit.
     */
    @Column(column = "time")
    Long time;//时长

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public Long getFrequency() {
        return frequency;
    }

    public void setFrequency(Long frequency) {
        this.frequency = frequency;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getCalorie() {
        return calorie;
    }

    public void setCalorie(Double calorie) {
        this.calorie = calorie;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String toString() {
        return "HistoryJumpEntitiy{" +
                "dateTime='" + dateTime + '\'' +
                ", macName='" + macName + '\'' +
                ", frequency=" + frequency +
                ", speed=" + speed +
                ", calorie=" + calorie +
                ", time=" + time +
                '}';
    }
}
