package cn.peldatec.gym.ble.model;

/**
 * Result of one BleService call: statuscode 1 = parsed, -1 = rejected (message says why), data =
 * BfsData / JumpData / HeartRateData or the command bytes.
 */
public class BaseData {

    private int statuscode;
    private String message;
    private Object data;

    /**
     * A result that counts as good until BleService sets -1.
     */
    public static BaseData getDefaultData() {
        BaseData baseData = new BaseData();
        baseData.setStatuscode(1);
        return baseData;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
