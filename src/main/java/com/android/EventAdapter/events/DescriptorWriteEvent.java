package com.android.EventAdapter.events;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Fired by the GATT services once the notification descriptor (CCCD) of their device is written:
 * with status BluetoothGatt.GATT_SUCCESS the device is connected and ready. It hands over the
 * gatt and the characteristic the app writes its commands to (getDescriptor).
 */
public class DescriptorWriteEvent {

    private BluetoothGatt mGatt;
    /**
     * The writable characteristic of the device (not the descriptor itself).
     */
    private BluetoothGattCharacteristic mDescriptor;
    private int mStatus;
    private int mDeviceType;

    public DescriptorWriteEvent(BluetoothGatt pGatt, BluetoothGattCharacteristic pCharacteristic,
                                int pStatus, int pDeviceType) {
        mGatt = pGatt;
        mDescriptor = pCharacteristic;
        mStatus = pStatus;
        mDeviceType = pDeviceType;
    }

    public BluetoothGatt getmGatt() {
        return mGatt;
    }

    public BluetoothGattCharacteristic getDescriptor() {
        return mDescriptor;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getDeviceType() {
        return mDeviceType;
    }
}
