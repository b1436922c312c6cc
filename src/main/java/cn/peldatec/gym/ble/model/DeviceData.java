package cn.peldatec.gym.ble.model;

/**
 * Bytes received from a device and the device number (DeviceType) that says how to parse them.
 * The number is kept as the Integer passed in: BleService compares it with == to DeviceType's.
 */
public class DeviceData {

    private byte[] bytes;
    private Integer deviceno;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public Integer getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(Integer deviceno) {
        this.deviceno = deviceno;
    }
}
