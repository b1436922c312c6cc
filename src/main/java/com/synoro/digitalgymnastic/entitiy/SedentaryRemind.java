package com.synoro.digitalgymnastic.entitiy;

/**
 * Reminder settings holder; start and end times are plain strings, and nothing here checks their
 * format or that the start comes before the end.
 */
public class SedentaryRemind {
    private boolean isEnabled;// 久坐提醒功能是否开启
    private int sedentaryTime;// 界面选择区间段
    private String bremindTime;// 提醒起始时间
    private String eremindTime;// 提醒结束时间

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public int getSedentaryTime() {
        return sedentaryTime;
    }

    public void setSedentaryTime(int sedentaryTime) {
        this.sedentaryTime = sedentaryTime;
    }

    public String getBremindTime() {
        return bremindTime;
    }

    public void setBremindTime(String bremindTime) {
        this.bremindTime = bremindTime;
    }

    public String getEremindTime() {
        return eremindTime;
    }

    public void setEremindTime(String eremindTime) {
        this.eremindTime = eremindTime;
    }
}
