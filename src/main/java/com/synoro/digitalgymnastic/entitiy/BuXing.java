/*
 * Holds one walking record as a serializable bean: step count, distance, calories burned, speed,
 * and begin and end times. The fields are boxed and package-private, so unset values read as null,
 * and classes in the same package can reach the fields directly.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

public class BuXing implements Serializable {
    /**
     * 步数
     */
    Integer bushu;
    /**
     * 距离
     */
    Integer juli;
    /**
     * 消耗卡路里
     */
    Double kaluli;
    /**
     * 速度
     */
    Double sudu;
    /**
     * Both times are plain strings; nothing here parses them or checks that the end follows the
     * begin.
     */
    String beginTime;//开始时间
    String endTime;//结束时间

    public Integer getJuli() {
        return juli;
    }

    public void setJuli(Integer juli) {
        this.juli = juli;
    }

    public Integer getBushu() {
        return bushu;
    }

    public void setBushu(Integer bushu) {
        this.bushu = bushu;
    }

    public Double getSudu() {
        return sudu;
    }

    public void setSudu(Double sudu) {
        this.sudu = sudu;
    }

    public Double getKaluli() {
        return kaluli;
    }

    public void setKaluli(Double kaluli) {
        this.kaluli = kaluli;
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
}
