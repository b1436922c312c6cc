package cn.peldatec.gym.ble.common;

public class Utils {

    /**
     * Prints the bytes as hex, e.g. "10 02 00 1E AF", to standard output.
     */
    public static void printHexString(byte[] b) {
        if (b == null) {
            System.out.println("null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            sb.append(String.format("%02X ", b[i] & 0xFF));
        }
        System.out.println(sb.toString().trim());
    }
}
