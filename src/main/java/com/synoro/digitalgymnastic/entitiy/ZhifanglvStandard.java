/*
 * Body-fat rate standard in percent, stored as three band floors. A value below standardFloor is
 * under standard, and one at or above fatFloor is fat.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * 体脂率标准（%）：只保存各段的最低值
 */
public class ZhifanglvStandard implements Serializable {
    private double standardFloor;//标准最低值
    private double mildFatFloor;//微胖最低值
    private double fatFloor;//肥胖最低值

    public double getStandardFloor() {
        return standardFloor;
    }

    public double getMildFatFloor() {
        return mildFatFloor;
    }

    public double getFatFloor() {
        return fatFloor;
    }
}
