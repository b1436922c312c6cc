package com.android.EventAdapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.android.EventAdapter.service.discovery.device.DeviceDiscoveryServiceForBLE;
import com.android.EventAdapter.service.discovery.device.Service4BLEScanDeviceWithOutMac;
import com.android.EventAdapter.service.gatt.GattServiceForBLE;
import com.android.EventAdapter.service.gatt.GattServiceForBLE4HeartRate;
import com.android.EventAdapter.service.gatt.GattServiceForBLE4Rope;
import com.android.EventAdapter.service.gatt.GattServiceForBT;

public class EventAdapter {
    /**
     * Created eagerly at class load, so every caller shares the same device fields.
     */
    private static EventAdapter ourInstance = new EventAdapter();

    public static EventAdapter getInstance() {
        return ourInstance;
    }

    /**
     * classic Bluetooth connection
     */

    private BluetoothDevice bluetoothDevice;

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * The bluetoothDevice argument is not forwarded; the started service receives an Intent
     * without extras.
     */
    public void connectDevice(Context context, BluetoothDevice bluetoothDevice) {
        Intent intent = new Intent(context, GattServiceForBT.class);
        // Starting an already running service does not create a second instance, and one
        // stopService stops it however often it was started.
        context.startService(intent);
    }

    public void closeConnection(Context context) {
        Intent intent = new Intent(context, GattServiceForBT.class);
        context.stopService(intent);
    }

    /**
     * BLE gatt connection
     */

    public void connectBLEDevice(Context context) {
        Intent intent = new Intent(context, GattServiceForBLE.class);
        context.startService(intent);
    }

    public void closeBLEConnection(Context context) {
        Intent intent = new Intent(context, GattServiceForBLE.class);
        context.stopService(intent);
    }

    /**
     * BLE rope and heart rate devices
     */
    private BluetoothDevice mRopebluetoothDevice;
    private BluetoothDevice mHeartRateBluetoothDevice;

    /**
     * The rope and heart-rate services are separate, so each can be started and stopped without
     * affecting the other.
     */
    public void connectRope(Context context) {
        Intent intent = new Intent(context, GattServiceForBLE4Rope.class);
        context.startService(intent);
    }

    public void closeRopeConnect(Context context) {
        Intent intent = new Intent(context, GattServiceForBLE4Rope.class);
        context.stopService(intent);
    }

    /**
     * heart rate
     */

    public void connectHeartRate(Context context) {
        Intent intent = new Intent(context, GattServiceForBLE4HeartRate.class);
        context.startService(intent);
    }

    public void closeHeartRateConnect(Context context) {
        Intent intent = new Intent(context, GattServiceForBLE4HeartRate.class);
        context.stopService(intent);
    }

    public void startScanningForBLE(Context context,String pMac) {
        Intent _inIntent = new Intent(context, DeviceDiscoveryServiceForBLE.class);
        // The address travels under the extra key "mac", which must match the key the scanning
        // service reads.
        _inIntent.putExtra("mac", pMac);
        context.startService(_inIntent);
    }

    public void stopScanningForBLE(Context context) {
        context.stopService(new Intent(context, DeviceDiscoveryServiceForBLE.class));
    }
    
    /**
     * Uses a different service from startScanningForBLE; stopScanningForBLE does not stop this
     * one.
     */
    public void startScanningForBLEWithOutMac(Context context) {
        Intent _inIntent = new Intent(context, Service4BLEScanDeviceWithOutMac.class);
        context.startService(_inIntent);
    }

    public void stopScanningForBLEWithOutMac(Context context) {
        Intent _inIntent = new Intent(context, Service4BLEScanDeviceWithOutMac.class);
        context.stopService(_inIntent);
    }

    public BluetoothDevice getRopebluetoothDevice() {
        return mRopebluetoothDevice;
    }

    public void setRopebluetoothDevice(BluetoothDevice ropebluetoothDevice) {
        this.mRopebluetoothDevice = ropebluetoothDevice;
    }

    public BluetoothDevice getHeartRateBluetoothDevice() {
        return mHeartRateBluetoothDevice;
    }

    public void setHeartRateBluetoothDevice(BluetoothDevice heartRateBluetoothDevice) {
        this.mHeartRateBluetoothDevice = heartRateBluetoothDevice;
    }
}
