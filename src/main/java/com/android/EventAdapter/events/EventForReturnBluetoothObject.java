/*
 * Bundles a GATT connection, a Bluetooth socket, a characteristic and an int flag into one event
 * object. The constructor sets all four. A caller may pass null for any of them, so a subscriber
 * must null-check the one it needs.
 */
package com.android.EventAdapter.events;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;

public class EventForReturnBluetoothObject {
    /**
     * The {@link BluetoothGatt}.
     */
    private BluetoothGatt       mGatt            = null;
    private BluetoothSocket mBluetoothSocket;
    /**
     * The characteristic that has changed.
     */
    private BluetoothGattCharacteristic mCharacteristic  = null;
    /**
     * The flag is passed in by the poster and is not checked here. Nothing in this class gives it
     * a meaning or a range.
     */
    private int mFlag;

    public EventForReturnBluetoothObject(BluetoothGatt gatt, BluetoothSocket pBluetoothSocket,
                                         BluetoothGattCharacteristic characteristic, int pFlag) {
        // The GATT, socket and flag can be replaced later through their setters. The
        // characteristic has no setter, so it stays fixed after construction.
        this.setmGatt(gatt);
        mCharacteristic = characteristic;
        this.setmBluetoothSocket(pBluetoothSocket);
        this.setmFlag(pFlag);
    }

    /**
     * Get the {@link BluetoothGatt}.
     *
     * @return The {@link BluetoothGatt}.
     */
    public BluetoothGatt getGatt() {
        // Returns the same field as getmGatt().
        return getmGatt();
    }

    /**
     * Get the characteristic which has changed.
     *
     * @return The characteristic which has changed.
     */
    public BluetoothGattCharacteristic getCharacteristic() {
        return mCharacteristic;
    }

    public BluetoothGatt getmGatt() {
        return mGatt;
    }

    public void setmGatt(BluetoothGatt mGatt) {
        this.mGatt = mGatt;
    }

    public BluetoothSocket getmBluetoothSocket() {
        return mBluetoothSocket;
    }

    public void setmBluetoothSocket(BluetoothSocket mBluetoothSocket) {
        this.mBluetoothSocket = mBluetoothSocket;
    }

    public int getmFlag() {
        return mFlag;
    }

    public void setmFlag(int mFlag) {
        this.mFlag = mFlag;
    }
}
