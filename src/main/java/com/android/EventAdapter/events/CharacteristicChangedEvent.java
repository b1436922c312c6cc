package com.android.EventAdapter.events;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * A message event that will be fired by Otto for handling a changed BLE Device
 * characteristic.
 */
public class CharacteristicChangedEvent {

    /**
     * The {@link BluetoothGatt}.
     */
    private BluetoothGatt       mGatt            = null;
    /**
     * The characteristic that has changed.
     */
    private BluetoothGattCharacteristic mCharacteristic  = null;

    /**
     * Set only by the three-argument constructor or setDeviceType. The no-argument constructor
     * leaves it at 0.
     */
    private int mDeviceType;

    /**
     * Null until setmDate is called. setmDate keeps the caller's array rather than a copy, so
     * later writes to that array show through getmDate.
     */
    private int[] mDate;

    /**
     * Leaves gatt and characteristic null, so readers of an event built this way must null-check
     * getGatt and getCharacteristic.
     */
    public CharacteristicChangedEvent() {
    }

    /**
     * The constructor.
     *
     * @param gatt           The {@link BluetoothGatt}.
     * @param characteristic The characteristic that has changed.
     * @param pDeviceType    The type of the device.
     */
    public CharacteristicChangedEvent(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                      int pDeviceType) {
        mGatt = gatt;
        mCharacteristic = characteristic;
        mDeviceType = pDeviceType;
    }


    public void setmDate(int[] pDate) {
        this.mDate = pDate;
    }

    public int[] getmDate() {
        return mDate;
    }

    // ~ Methods
    // =====================================================================================================

    /**
     * Get the {@link BluetoothGatt}.
     *
     * @return The {@link BluetoothGatt}.
     */
    public BluetoothGatt getGatt() {
        return mGatt;
    }

    /**
     * Get the characteristic which has changed.
     *
     * @return The characteristic which has changed.
     */
    public BluetoothGattCharacteristic getCharacteristic() {
        return mCharacteristic;
    }

    @Override
    public String toString() {
        // Only the gatt and characteristic are printed. Device type and mDate are left out.
        return "CharacteristicWriteEvent{" +
                       "mGatt=" + mGatt +
                       ", mCharacteristic=" + mCharacteristic +
                       '}';
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }
}
