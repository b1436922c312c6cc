/*
 * Serializable alarm record with an ids string and an int min; only min has a getter and setter.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * 闹钟实体
 *
 */
public class ClockData implements Serializable {
    String ids;//闹钟编号
    int min;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
