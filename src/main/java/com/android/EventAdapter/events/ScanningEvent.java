/*
 * Reports how a BLE scan stopped as one int code. The shown services post 301 or 401 on timeout,
 * and 100 or 101 when destroyed mid-scan.
 */
package com.android.EventAdapter.events;

public class ScanningEvent {
    // ~ Instance fields
    // =======================================================================================================
    private int mScanning;


    public ScanningEvent(int scanning) {
        mScanning = scanning;
    }


    public int getMScanning() {
        return mScanning;
    }

    @Override
    public String toString() {
        return "Scanning Event : " + mScanning;
    }
}
