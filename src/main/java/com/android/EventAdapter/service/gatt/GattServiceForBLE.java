package com.android.EventAdapter.service.gatt;

import android.bluetooth.BluetoothDevice;

import com.android.EventAdapter.EventAdapter;
import com.android.EventAdapter.util.UtilConstants;

import java.util.UUID;

/**
 * Body-fat scale "VScale" (device type 3). The scale notifies its 20-byte frames on NOTIFY_UUID
 * and takes the 5-byte user profile command on WRITE_UUID, the characteristic handed over in
 * DescriptorWriteEvent.
 */
public class GattServiceForBLE extends GattServiceBase {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");

    public GattServiceForBLE() {
        super(UtilConstants.device_scale, SERVICE_UUID, NOTIFY_UUID, WRITE_UUID);
    }

    @Override
    protected BluetoothDevice getDevice() {
        return EventAdapter.getInstance().getBluetoothDevice();
    }
}
