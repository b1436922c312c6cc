/*
 * Maps one heart-rate record from a wearable to the HeartRateCloth table through xUtils, keyed by
 * its date-time string, with sport type, device MAC name, minimum, average and maximum rate, and
 * sport time. toString prints every value except type.
 */
package com.synoro.digitalgymnastic.entitiy;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

/*心率手环心率数据*/
@Table(name = "HeartRateCloth")
public class HeartRateCloth {

    /**
     * The date-time string is the primary key, so two records with the same timestamp collide
     * under the unique constraint.
     */
    @Id(column = "dateTime")
    @NotNull
    @Unique
    String dateTime;
    @Column(column = "type")
    Integer type;
    @Column(column = "macName")
    String macName;
    /**
     * The minimum rate is a primitive int that defaults to zero, while average and maximum are
     * boxed Doubles that stay null until set.
     */
    @Column(column = "minRate")
    int minRate;
    @Column(column = "average")
    Double average; //平均值
    /**
     * The field maxRate is stored in the column named maxHeartRate, so queries must use that name.
     */
    @Column(column = "maxHeartRate")
    Double maxRate; //最大值
    @Column(column = "time")
    Double time;//运动时间


    /*心率时间*/
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /*类型*/
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /*设备MAC名称*/
    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    /*最小心率*/
    public int getMinRate() {
        return minRate;
    }

    public void setMinRate(int minRate) {
        this.minRate = minRate;
    }

    /*平均心率*/
    public Double getAverage() {
        return average;
    }

    public void setAverage(Double average) {
        this.average = average;
    }

    /*最大心率*/
    public Double getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(Double maxRate) {
        this.maxRate = maxRate;
    }

    /*心率运动时间*/
    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }


    @Override
    public String toString() {
        // Labels average as avgRate in the output.
        return "HeartRateCloth{" +
                "dateTime='" + dateTime + '\'' +
                ", macName='" + macName + '\'' +
                ", minRate=" + minRate +
                ", avgRate=" + average +
                ", maxRate=" + maxRate +
                ", time=" + time +
                '}';
    }
}
