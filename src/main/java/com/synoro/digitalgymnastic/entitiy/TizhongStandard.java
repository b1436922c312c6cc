package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * Bounds and reference value default to 0.0; nothing here checks floor <= value <= ceil, so
 * callers must supply a consistent set.
 */
public class TizhongStandard implements Serializable {
    private double normalFloor, normalValue, normalCeil;

    public double getNormalFloor() {
        return normalFloor;
    }

    public void setNormalFloor(double normalFloor) {
        this.normalFloor = normalFloor;
    }

    public double getNormalValue() {
        return normalValue;
    }

    public void setNormalValue(double normalValue) {
        this.normalValue = normalValue;
    }

    public double getNormalCeil() {
        return normalCeil;
    }

    public void setNormalCeil(double normalCeil) {
        this.normalCeil = normalCeil;
    }

}
