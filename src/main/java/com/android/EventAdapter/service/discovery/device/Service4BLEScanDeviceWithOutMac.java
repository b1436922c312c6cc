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
import com.android.EventAdapter.events.DiscoveredDevicesEvent;
import com.android.EventAdapter.events.ScanningEvent;
import com.android.EventAdapter.util.UtilConstants;
import com.squareup.otto.Produce;

/**
 * The device discovery is managed by this service. It scans without filtering
 * by MAC address; every device found
 * will be passed to the Activity/Fragment that registered for our events.
 */
@SuppressLint("NewApi") public class Service4BLEScanDeviceWithOutMac extends Service {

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
     * Used both as the log tag and as a prefix inside each log message.
     */
    private              String              TAG                 = "Service4BLEScanDeviceWithOutMac";
    /**
     * The callback for discoveries.
     */
    private              BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        // Every advertisement from every device is posted, so the same device arrives many times.
        // Finding a device never ends the scan.
        @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null) {
                try {
                    UtilConstants.printLog("peldatec",
                            TAG + "-->mLeScanCallback -->name:" + device.getName() + ";mac:" + device
                                    .getAddress());

                    EventBus.getInstance().post(new DiscoveredDevicesEvent(device, scanRecord, rssi));
                } catch (Exception e) {
                    // Caught so a failure while reading the name or posting does not escape the
                    // scan callback.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override @SuppressLint("NewApi") public void onCreate() {
        Log.i(TAG, TAG + "-->onCreate()");
        mBleEventBus = EventBus.getInstance();
        // Registration lets Otto call produceAnswer for each new DiscoveredDevicesEvent
        // subscriber.
        mBleEventBus.register(this);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, TAG + "-->onStartCommand()");
        // No intent extras are read, so a null intent still starts a scan. A missing or disabled
        // adapter stops the service without posting anything.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            stopSelf();
        } else {
            scanLeDevice(true);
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
        // Each start command replaces any pending timeout and makes another startLeScan call.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                if (mScanning) {
                    // The scan runs until this fires after 15 000 ms, or until the service is
                    // destroyed.
                    stopScanning(401);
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
        // mScanning is cleared before stopping so a later timeout or onDestroy does nothing
        // further.
        mScanning = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        EventBus.getInstance().post(new ScanningEvent(pFound));
        stopSelf();
    }

    @Produce public DiscoveredDevicesEvent produceAnswer() {

        // Returns a device and scan record that are both null with an RSSI of 0, delivered to each
        // new subscriber.
        return new DiscoveredDevicesEvent(null, null, 0);
    }


    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, TAG + "-->onDestroy()");
        if (this.mScanning) {
            // A scan still running at destruction is stopped here, and a ScanningEvent with code
            // 101 is posted.
            stopScanning(101);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getInstance().unregister(this);
    }
}
