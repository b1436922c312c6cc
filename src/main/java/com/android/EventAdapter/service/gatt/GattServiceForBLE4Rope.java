package com.android.EventAdapter.service.gatt;

import android.bluetooth.BluetoothDevice;

import com.android.EventAdapter.EventAdapter;
import com.android.EventAdapter.util.UtilConstants;

import java.util.UUID;

/**
 * Skipping rope SR428 (device type 4). One characteristic both notifies the 9-byte jump frames and
 * takes writes.
 */
public class GattServiceForBLE4Rope extends GattServiceBase {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID DATA_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    public GattServiceForBLE4Rope() {
        super(UtilConstants.device_rope, SERVICE_UUID, DATA_UUID, DATA_UUID);
    }

    @Override
    protected BluetoothDevice getDevice() {
        return EventAdapter.getInstance().getRopebluetoothDevice();
    }
}
