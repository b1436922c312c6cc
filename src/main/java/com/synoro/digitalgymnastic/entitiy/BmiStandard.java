/*
 * Stores the lower bounds of four BMI bands, normal, overweight, obese and very obese, as
 * serializable doubles.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * bmi标准
 *
 */
public class BmiStandard implements Serializable{

    /**
     * Nothing here checks that the four floors rise from normal to very obese; comparing a BMI
     * against them is left to callers.
     */
    private double normalFloor;//正常最低值
    private double heavierFloor;//超重最低值
    private double fatFloor;//肥胖最低值
    private double veryFatFloor;//非常肥胖最低值

    public double getNormalFloor() {
        return normalFloor;
    }

    public void setNormalFloor(double normalFloor) {
        this.normalFloor = normalFloor;
    }

    public double getHeavierFloor() {
        return heavierFloor;
    }

    public void setHeavierFloor(double heavierFloor) {
        this.heavierFloor = heavierFloor;
    }

    public double getFatFloor() {
        return fatFloor;
    }

    public void setFatFloor(double fatFloor) {
        this.fatFloor = fatFloor;
    }

    public double getVeryFatFloor() {
        return veryFatFloor;
    }

    public void setVeryFatFloor(double veryFatFloor) {
        this.veryFatFloor = veryFatFloor;
    }
}
