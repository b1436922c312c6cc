// Stands in for the skipping rope SR428 (Bluetooth LE).
package stub.devices;

import com.android.EventAdapter.service.gatt.GattServiceForBLE4Rope;

/**
 * Stand-in for the skipping rope SR428 ("SR428…"): advertises its name and sends one 9-byte frame
 * per call: b0 0x00, b1 direction (0), b2..b5 the running jump total (uint32 big-endian), b6..b7
 * the time in seconds (uint16 big-endian; one frame a second, so the number of frames sent on this
 * link), b8 the checksum = low byte of the sum of b0..b7.
 */
public class SkippingRope extends BleDeviceStandIn {

    private int mSeconds;

    public SkippingRope(String pName, String pAddress) {
        super(pName, pAddress, gattService(GattServiceForBLE4Rope.SERVICE_UUID, GattServiceForBLE4Rope.DATA_UUID,
                GattServiceForBLE4Rope.DATA_UUID), GattServiceForBLE4Rope.DATA_UUID, 0);
    }

    /**
     * Sends the frame for this running total; false when not linked or notification is off.
     */
    public boolean jumps(long pTotal) {
        return notify(frame(pTotal, 0));
    }

    /**
     * Sends the frame for this total with a checksum that is off by one (a corrupted frame).
     */
    public boolean badFrame(long pTotal) {
        return notify(frame(pTotal, 1));
    }

    private byte[] frame(long pTotal, int pChecksumError) {
        mSeconds++;
        byte[] _frame = {0x00, 0x00, (byte) (pTotal >> 24), (byte) (pTotal >> 16), (byte) (pTotal >> 8),
                (byte) pTotal, (byte) (mSeconds >> 8), (byte) mSeconds, 0};
        int _sum = 0;
        for (int i = 0; i < 8; i++) {
            _sum += _frame[i];
        }
        _frame[8] = (byte) (_sum + pChecksumError);
        return _frame;
    }
}
