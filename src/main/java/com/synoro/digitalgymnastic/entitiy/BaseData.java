/*
 * Base for result objects that carry a description and a time-out flag; the flag starts false, and
 * only setTimeOut changes it, always to true.
 */
package com.synoro.digitalgymnastic.entitiy;

public class BaseData {

    protected String mDesc;
    protected boolean mIsTimeOut;

    public BaseData() {
        mIsTimeOut = false;
    }

    public void setTimeOut() {
        this.mIsTimeOut = true;
    }

    public boolean isTimeOut() {
        return mIsTimeOut;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }
}
