/*
 * Muscle-rate standard in percent, stored only as band floors. A value below standardFloor is
 * under standard, and a value at or above excellentFloor is excellent.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * 肌肉率标准（%）：只保存各段的最低值
 */
public class JiroulvStandard implements Serializable {
    private double standardFloor;//标准最低值
    private double excellentFloor;//优秀最低值

    public double getStandardFloor() {
        return standardFloor;
    }

    public double getExcellentFloor() {
        return excellentFloor;
    }
}
