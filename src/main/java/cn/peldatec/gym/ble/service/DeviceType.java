package cn.peldatec.gym.ble.service;

/**
 * Device numbers compared against DeviceData.getDeviceno() in BleService.parseData.
 */
public class DeviceType {
    public static final Integer BFS = 1;
    public static final Integer JUMP = 2;
    public static final Integer HEART_RATE_BRACELET = 3;
    public static final Integer HEART_RATE_CLOTHES = 4;
}
