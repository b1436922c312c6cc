// Stands in for the heart-rate strap "HRM…" (Bluetooth LE, standard Heart Rate Measurement).
package stub.devices;

import com.android.EventAdapter.service.gatt.GattServiceForBLE4HeartRate;

/**
 * Stand-in for the heart-rate strap ("HRM…"): advertises its name and, once the app has enabled
 * notification, sends standard Heart Rate Measurement values (service 0x180D, characteristic
 * 0x2A37): flags 0x00 + uint8 bpm, or flags 0x01 + uint16 bpm little-endian above 255.
 */
public class HeartRateStrap extends BleDeviceStandIn {

    public HeartRateStrap(String pName, String pAddress) {
        super(pName, pAddress, gattService(GattServiceForBLE4HeartRate.SERVICE_UUID,
                GattServiceForBLE4HeartRate.MEASUREMENT_UUID, GattServiceForBLE4HeartRate.MEASUREMENT_UUID),
                GattServiceForBLE4HeartRate.MEASUREMENT_UUID, 0);
    }

    /**
     * Sends one measurement; false when not linked or notification is off.
     */
    public boolean beat(int pBpm) {
        if (pBpm > 0xFF) {
            return notify(new byte[]{0x01, (byte) pBpm, (byte) (pBpm >> 8)});
        }
        return notify(new byte[]{0x00, (byte) pBpm});
    }
}
