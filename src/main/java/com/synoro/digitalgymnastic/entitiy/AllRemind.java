/*
 * Groups the sport, sedentary and body reminder settings into one object with plain getters and
 * setters, so the three can travel together; each field stays null until its setter is called.
 */
package com.synoro.digitalgymnastic.entitiy;

public class AllRemind {
    private SportRemind sportRemind;
    private SedentaryRemind sedentaryRemind;
    private BodyRemind bodyRemind;

    public SportRemind getSportRemind() {
        return sportRemind;
    }

    public void setSportRemind(SportRemind sportRemind) {
        this.sportRemind = sportRemind;
    }

    public SedentaryRemind getSedentaryRemind() {
        return sedentaryRemind;
    }

    public void setSedentaryRemind(SedentaryRemind sedentaryRemind) {
        this.sedentaryRemind = sedentaryRemind;
    }

    public BodyRemind getBodyRemind() {
        return bodyRemind;
    }

    public void setBodyRemind(BodyRemind bodyRemind) {
        this.bodyRemind = bodyRemind;
    }
}
