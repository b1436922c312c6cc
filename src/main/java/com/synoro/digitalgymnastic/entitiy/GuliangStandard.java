/*
 * Serializable bone-mass standard holding the floor and ceiling of the normal range as doubles.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * 骨量标准
 *
 */
public class GuliangStandard implements Serializable {
    /**
     * Nothing checks that the floor lies below the ceiling; comparing a value against them is left
     * to callers.
     */
    private double normalFloor;
    private  double normalCeil;

    public double getNormalFloor() {
        return normalFloor;
    }

    public void setNormalFloor(double normalFloor) {
        this.normalFloor = normalFloor;
    }

    public double getNormalCeil() {
        return normalCeil;
    }

    public void setNormalCeil(double normalCeil) {
        this.normalCeil = normalCeil;
    }

}
