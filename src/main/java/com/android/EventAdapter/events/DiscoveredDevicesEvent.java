/*
 * Holds one BLE scan hit: the device, its raw scan record bytes and its RSSI. The shown services
 * post it on the event bus, and their producers post one with a null device.
 */
package com.android.EventAdapter.events;

import android.bluetooth.BluetoothDevice;

public class DiscoveredDevicesEvent {

    /**
     * The found device.
     */
    private BluetoothDevice device;

    private int mRssi;
    private byte[] mScanData;

    /**
     * The scan record array is stored as given, not copied.
     */
    public DiscoveredDevicesEvent(BluetoothDevice device, byte[] pScanData, int pRssi) {
        this.device = device;
        mScanData = pScanData;
        mRssi = pRssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }


    @Override
    public String toString() {
        return "DiscoveredDevicesEvent{" + '}';
    }

    public byte[] getmScanData() {
        return mScanData;
    }

    public int getRssi() {
        return mRssi;
    }

    public void setRssi(int rssi) {
        this.mRssi = rssi;
    }
}
