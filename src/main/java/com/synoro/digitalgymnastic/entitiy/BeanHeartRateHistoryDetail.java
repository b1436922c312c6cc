/*
 * Holds one heart-rate session summary as plain getters and setters: a date-time string, values
 * for the warm-up, fat-burning, aerobic, anaerobic, limit and free zones, duration, sport type,
 * average rate, a maximum-rate standard and the raw rate list as one string. Every numeric field
 * is a boxed Double or Integer, so a value that was never set reads as null rather than zero.
 */
package com.synoro.digitalgymnastic.entitiy;

public class BeanHeartRateHistoryDetail {
    /**
     * Kept as text; nothing here parses it or checks its format.
     */
    private String dateTime;

    private Double warmUp;//热身
    private Double fatConsumption;//燃脂
    private Double aerobicRate;//有氧
    private Double anaerobicRate;//无氧
    private Double redThread;//极限
    private Double duration;//持续时间
    private Integer type;//运动类型

    /**
     * The free zone sits beside the other zone values; nothing here checks that the zones add up
     * to any total.
     */
    private Double free;//自由区


    public Double getFree() {
        return free;
    }

    public void setFree(Double free) {
        this.free = free;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * The whole rate list is held as a single string; splitting it into values is left to the
     * caller.
     */
    private String heartRateData; //心率列表

    public String getHeartRateData() {
        return heartRateData;
    }

    public void setHeartRateData(String heartRateData) {
        this.heartRateData = heartRateData;
    }

    private Double average;//平均心率
    private Integer maxStandard;//最大心率标准

    public Double getAverage() {
        return average;
    }

    public void setAverage(Double average) {
        this.average = average;
    }

    public Integer getMaxStandard() {
        return maxStandard;
    }

    public void setMaxStandard(Integer maxStandard) {
        this.maxStandard = maxStandard;
    }

    public Double getWarmUp() {
        return warmUp;
    }

    public void setWarmUp(Double warmUp) {
        this.warmUp = warmUp;
    }

    public Double getFatConsumption() {
        return fatConsumption;
    }

    public void setFatConsumption(Double fatConsumption) {
        this.fatConsumption = fatConsumption;
    }

    public Double getAerobicRate() {
        return aerobicRate;
    }

    public void setAerobicRate(Double aerobicRate) {
        this.aerobicRate = aerobicRate;
    }

    public Double getAnaerobicRate() {
        return anaerobicRate;
    }

    public void setAnaerobicRate(Double anaerobicRate) {
        this.anaerobicRate = anaerobicRate;
    }

    public Double getRedThread() {
        return redThread;
    }

    public void setRedThread(Double redThread) {
        this.redThread = redThread;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }
}
