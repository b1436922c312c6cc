package com.android.EventAdapter.service.discovery.device;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.android.EventAdapter.EventBus;
import com.android.EventAdapter.events.ControlEvent;
import com.android.EventAdapter.events.DiscoveredDevicesEvent;
import com.android.EventAdapter.events.ScanningEvent;
import com.squareup.otto.Produce;

/**
 * The device discovery is managed by this service. We pass a MAC address of
 * the device to be discovered as an Intent Extra, once a device is found,
 * the device
 * will be passed to the Activity/Fragment that registered for our events.
 */
@SuppressLint("NewApi") public class DeviceDiscoveryServiceForBLE extends Service {

    /**
     * The time after which the discovery is stopped.
     */
    private static final long SCAN_PERIOD     = 1000 * 15;
    /**
     * The EventBus for BLE.
     */
    private              EventBus mBleEventBus;
    /**
     * Indicates if we want to stop the scan later on.
     */
    private              boolean             mScanning           = false;
    /**
     * The local BluetoothAdapter for this device.
     */
    private              BluetoothAdapter    mBluetoothAdapter;
    /**
     * The Handler object to delay stopping the device discovery.
     */
    private              Handler             mHandler;
    /**
     * The MAC address of the device to discover.
     */
    private              String              mMac;
    /**
     * Used both as the log tag and as a prefix inside each log message.
     */
    private              String              TAG                 = "DeviceDiscoveryServiceForBLE";
    /**
     * The callback for discoveries.
     */
    private              BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        // Called for every advertisement received. Only a device whose address equals mMac is
        // reported. The match uses String.equals, so it is case-sensitive, and a null mMac never
        // matches.
        @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            try {

                Log.i(TAG, TAG + "-->mLeScanCallback()");

                if (device != null) {
                    String _add = device.getAddress();
                    Log.i(TAG, _add);
                    if (_add.equals(mMac)) {
                        // Stopping first clears mScanning, so the 15 second timeout runnable does
                        // nothing when it later fires. stopSelf runs before the device event is
                        // posted.
                        stopScanning(ControlEvent.EVENT_CAN_NOT_SCAN_DEVICE);
                        mBleEventBus.post(new DiscoveredDevicesEvent(device, scanRecord, rssi));
                    }
                }
            } catch (Exception e) {
                // Any exception is caught here so it does not escape the scan callback. The scan
                // keeps running.
                e.printStackTrace();
            }
        }
    };

    @Override public void onCreate() {
        Log.i(TAG, TAG + "-->onCreate()");
        mBleEventBus = EventBus.getInstance();
        // Registration lets Otto call the @Produce method for each new DiscoveredDevicesEvent
        // subscriber.
        mBleEventBus.register(this);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        // The adapter is null on hardware without Bluetooth. onStartCommand checks for this before
        // scanning.
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, TAG + "-->onStartCommand()");
        // A null intent skips scanning entirely. A missing "mac" extra keeps the address from the
        // previous start.
        if (intent != null) {
            String _mac = intent.getStringExtra("mac");
            if (_mac != null) {
                this.mMac = _mac;
            }

            // If Bluetooth is missing or off, the service stops without posting any event.
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                stopSelf();
            } else {
                scanLeDevice(true);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            startScanning();
        }
    }

    private void startScanning() {
        Log.i(TAG, TAG + "-->startScanning()");
        // Each start command creates its own Handler and timeout and calls startLeScan again. The
        // earlier timeout is cancelled first.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                if (mScanning) {
                    // Fires SCAN_PERIOD (15 000 ms) after the start. It only acts if no match has
                    // already stopped the scan.
                    stopScanning(301);
                }
            }
        }, SCAN_PERIOD);
        // ScanSettings are not used, so the deprecated scan calls are used
        mScanning = true;
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }


    /**
     * Will stop the scan.
     */
    private void stopScanning(int pFound) {
        Log.i(TAG, TAG + "-->stopScanning()");
        // mScanning is cleared first so neither the timeout nor onDestroy stops the scan a second
        // time.
        mScanning = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        EventBus.getInstance().post(new ScanningEvent(pFound));
        stopSelf();
    }

    @Produce public DiscoveredDevicesEvent produceAnswer() {

        // Returns a device and scan record that are both null with an RSSI of 0. Subscribers
        // receive this immediately on registering.
        return new DiscoveredDevicesEvent(null, null, 0);
    }


    @Override public IBinder onBind(Intent intent) {
        // Binding is not supported. The service runs only through startService.
        return null;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, TAG + "-->onDestroy()");
        // If the service is destroyed mid-scan, the scan is stopped and a ScanningEvent with code
        // 100 is posted before unregistering.
        if (mScanning) {
            stopScanning(100);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mBleEventBus.unregister(this);
    }
}
