/*
 * Wraps a payload of any type with BaseData's time-out flag and description; data access locks the
 * instance, and isDataLegal is true only when the payload is non-null.
 */
package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

public class BleData<T> extends BaseData implements Serializable {
    private static final long serialVersionUID = 1L;

    private volatile T mData;

    public synchronized boolean isDataLegal() {
        return (mData != null);
    }

    public synchronized void setData(T mData) {
        this.mData = mData;
    }

    public synchronized T getData() {
        return mData;
    }

    @Override
    public synchronized String toString() {
        return "isTimeOut[" + mIsTimeOut + "];desc[" + mDesc + "];data[" + mData + "]";
    }
}
