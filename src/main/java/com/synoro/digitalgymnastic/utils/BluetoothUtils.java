/*
 * Checks whether the bound device appears among the devices the Bluetooth manager reports as
 * connected on the GATT server profile. The device is identified by the MAC address stored on the
 * application object.
 */
package com.synoro.digitalgymnastic.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;

import java.util.List;

public class BluetoothUtils {
    @SuppressLint("NewApi")
    public static BluetoothDevice getBlueToothDeviceFromConnected(String pMac) throws Exception {
        List<BluetoothDevice> _listBluetoothDevices = HikoDigitalgyApplication.getInstance().mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
        BluetoothDevice device;
        for (int i = 0; i < _listBluetoothDevices.size(); i++) {
            device = _listBluetoothDevices.get(i);
            String _mac = device.getAddress();
            // Case is ignored, so a stored "aa:bb:…" matches a reported "AA:BB:…".
            if (pMac.equalsIgnoreCase(_mac)) {
                return device;
            }
        }
        return null;
    }

    public static boolean checkDeviceConnectStatus() throws Exception {
        String targetMac = HikoDigitalgyApplication.getInstance().bindMAC;
        BluetoothDevice _device = getBlueToothDeviceFromConnected(targetMac);
        // True only when the scan above found a connected device with the bound MAC.
        return _device == null ? false : true;
    }
}
