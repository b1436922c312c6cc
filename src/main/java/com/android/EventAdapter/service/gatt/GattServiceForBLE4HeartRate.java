package com.android.EventAdapter.service.gatt;

import android.bluetooth.BluetoothDevice;

import com.android.EventAdapter.EventAdapter;
import com.android.EventAdapter.util.UtilConstants;

import java.util.UUID;

/**
 * Heart-rate strap (device type 5): the standard Heart Rate service, notifications of the Heart
 * Rate Measurement. The strap has nothing the app writes, so the measurement characteristic is
 * the one handed over in DescriptorWriteEvent.
 */
public class GattServiceForBLE4HeartRate extends GattServiceBase {

    public static final UUID SERVICE_UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID MEASUREMENT_UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    public GattServiceForBLE4HeartRate() {
        super(UtilConstants.device_heart_rate, SERVICE_UUID, MEASUREMENT_UUID, MEASUREMENT_UUID);
    }

    @Override
    protected BluetoothDevice getDevice() {
        return EventAdapter.getInstance().getHeartRateBluetoothDevice();
    }
}
