package com.synoro.digitalgymnastic.entitiy;

/**
 * One reminder time held as a plain string, with no format check here.
 */
public class SportRemind {
    private boolean isEnabled;// 运动提醒是否开启
    private String remindTime;// 提醒时间

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }
}
