package cn.peldatec.gym.ble.model;

/**
 * Holds the heart-rate value decoded by BleService; null until set.
 */
public class HeartRateData {

    private Integer heartrate;

    public Integer getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(Integer heartrate) {
        this.heartrate = heartrate;
    }
}
