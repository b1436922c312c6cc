/*
 * Holds the weighing reminder settings: an on/off flag, a weekday number and a time string, with
 * plain accessors.
 */
package com.synoro.digitalgymnastic.entitiy;

/**
 * 称重提醒
 *
 */
public class BodyRemind {

    private boolean isEnabled;//是否打开
    /**
     * Stored as a bare int; nothing here fixes which number means which day or checks its range.
     */
    private int remindWeekday;//提醒星期
    private String remindTime;//提醒时间

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public int getRemindWeekday() {
        return remindWeekday;
    }

    public void setRemindWeekday(int remindWeekday) {
        this.remindWeekday = remindWeekday;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }


}
