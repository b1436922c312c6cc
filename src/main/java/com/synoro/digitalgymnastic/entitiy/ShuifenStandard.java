package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * Normal range bounds; both default to 0.0 and nothing here checks that floor is at most ceil.
 */
public class ShuifenStandard implements Serializable {
    private double normalFloor, normalCeil;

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
