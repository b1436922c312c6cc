/*
 * Serializable visceral-fat standard holding the integer lower bounds of four levels: balanced,
 * warning, obese and very obese.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * 内脏脂肪标准
 *
 */
public class NeizangzhifangStandard implements Serializable {
    /**
     * These floors are whole numbers, unlike the double floors of BmiStandard; nothing here checks
     * that the four floors rise in order.
     */
    private int balancedFloor;//均衡最低值
    private int warningFloor;//警告最低值
    private int fatFloor;//肥胖最低值
    private int veryFatFloor;//非常肥胖最低值

    public int getBalancedFloor() {
        return balancedFloor;
    }

    public void setBalancedFloor(int balancedFloor) {
        this.balancedFloor = balancedFloor;
    }

    public int getWarningFloor() {
        return warningFloor;
    }

    public void setWarningFloor(int warningFloor) {
        this.warningFloor = warningFloor;
    }

    public int getFatFloor() {
        return fatFloor;
    }

    public void setFatFloor(int fatFloor) {
        this.fatFloor = fatFloor;
    }

    public int getVeryFatFloor() {
        return veryFatFloor;
    }

    public void setVeryFatFloor(int veryFatFloor) {
        this.veryFatFloor = veryFatFloor;
    }

}
