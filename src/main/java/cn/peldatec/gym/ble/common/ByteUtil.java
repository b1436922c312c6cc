package cn.peldatec.gym.ble.common;

public class ByteUtil {

    /**
     * Unsigned 16-bit value at index, low byte first (little-endian, as Bluetooth GATT values such
     * as the Heart Rate Measurement are sent): 2C 01 gives 300.
     */
    public static int getShort(byte[] b, int index) {
        return (b[index] & 0xFF) | ((b[index + 1] & 0xFF) << 8);
    }

    public static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }
}
