package cn.peldatec.gym.ble.service;

import cn.peldatec.gym.ble.common.ByteUtil;
import cn.peldatec.gym.ble.model.BaseData;
import cn.peldatec.gym.ble.model.BfsData;
import cn.peldatec.gym.ble.model.DeviceData;
import cn.peldatec.gym.ble.model.HeartRateData;
import cn.peldatec.gym.ble.model.JumpData;

public class BleService {

    private static final int FIRST_BITMASK = 0x01;

    /**
     * Dispatches on device number. Any other number, including HEART_RATE_BRACELET, returns null
     * rather than an error BaseData.
     */
    public BaseData parseData(DeviceData deviceData) {

        Integer dtype = deviceData.getDeviceno();

        return dtype == DeviceType.BFS ? getbfsData(deviceData.getBytes())
                : (dtype == DeviceType.JUMP ? getJumpData(deviceData.getBytes()) :
                (dtype == DeviceType.HEART_RATE_CLOTHES ? getHeartRateData(deviceData.getBytes()) : null));

    }


    /**
     * 设备发送指令
     *
     * @param object
     * @return
     */
    public BaseData getCmdData(Object object) {

        // Only BfsData produces a command; any other object, or null, returns null.
        BaseData baseda = null;
        if (object instanceof BfsData) {
            BfsData bfsdata = (BfsData) object;
            baseda = sendBfsCmd(bfsdata);
        }
        return baseda;

    }

    /**
     * Builds the 5-byte scale command 0x10, userid, gender, age, height. Fields are checked in
     * that order and only the first missing one is reported. Data is set only when all four are
     * present.
     */
    private BaseData sendBfsCmd(BfsData bfsdata) {
        BaseData baseda = BaseData.getDefaultData();
        byte[] cmd = new byte[5];
        cmd[0] = 0x10;
        StringBuffer sb = new StringBuffer();
        sb.append("10");
        if (bfsdata.getUserid() != null && bfsdata.getUserid() < 10) {
            // byteValue keeps the low 8 bits, so a height of 300 would be sent as 44.
            cmd[1] = bfsdata.getUserid().byteValue();
            if (bfsdata.getGender() != null) {
                cmd[2] = bfsdata.getGender().byteValue();
                if (bfsdata.getAge() != null) {
                    cmd[3] = bfsdata.getAge().byteValue();
                    if (bfsdata.getHeight() != null) {
                        cmd[4] = bfsdata.getHeight().byteValue();
                        baseda.setData(cmd);
                    } else {
                        baseda.setStatuscode(-1);
                        baseda.setMessage("用户身高为空");
                    }
                } else {
                    baseda.setStatuscode(-1);
                    baseda.setMessage("用户年龄为空");
                }

            } else {
                baseda.setStatuscode(-1);
                baseda.setMessage("用户性别为空");
            }

        } else {
            baseda.setStatuscode(-1);
            baseda.setMessage("用户ID有误");
        }
        return baseda;
    }

    /**
     * 体脂秤
     *
     * @param bytes
     * @return
     */
    private BaseData getbfsData(byte[] bytes) {

        BfsData bfsdata = new BfsData();
        BaseData baseda = BaseData.getDefaultData();

        // Frames shorter than 20 bytes are rejected before any index up to 18 is read.
        if (bytes == null || bytes.length == 0 || bytes.length < 20) {
            baseda.setStatuscode(-1);
            baseda.setMessage("数据异常");
            return baseda;

        }


        // Weight-only frame: byte 0 is zero and byte 18 is 0xff. Weight is big-endian bytes 4-5 in
        // tenths, e.g. 0x02 0x9A gives 666, so 66.6.
        if (bytes[0] == 0 && bytes[18] == (byte) 0xff) {
            Double weight = (Double) (((bytes[4] & 0xFF) * 256 + (bytes[5] & 0xFF)) / 10.0);
            bfsdata.setWeight(weight);
            baseda.setData(bfsdata);
            return baseda;
        }
        // A full frame is rejected when byte 14 is 0xff or the BMI from bytes 17-18 is zero.
        // Unsigned reads keep it from being negative.
        if (bytes[14] == (byte) 0xff || (Double) (((bytes[17] & 0xFF) * 256 + (bytes[18] & 0xFF)) / 10.0) <= 0) {
            baseda.setStatuscode(-1);
            baseda.setMessage("数据解析异常");
            return baseda;
        }

        // User id is the low four bits of byte 0.
        Integer uid = bytes[0] & 0x0F & 0xFF;
        bfsdata.setUserid(uid);
        Integer gender = (bytes[1] & 0xFF);
        bfsdata.setGender(gender);
        int age = (bytes[2] & 0xFF);
        bfsdata.setAge(age);

        int height = (bytes[3] & 0xFF);
        bfsdata.setHeight(height);

        // Bytes 4-13 hold five big-endian pairs in tenths. Calori below is a whole number and is
        // not scaled.
        Double weight = (Double) (((bytes[4] & 0xFF) * 256 + (bytes[5] & 0xFF)) / 10.0);
        bfsdata.setWeight(weight);
        double fat = (Double) (((bytes[6] & 0xFF) * 256 + (bytes[7] & 0xFF)) / 10.0);
        bfsdata.setFat(fat);

        double moisture = (Double) (((bytes[8] & 0xFF) * 256 + (bytes[9] & 0xFF)) / 10.0);
        bfsdata.setMoisture(moisture);

        double bone = (Double) (((bytes[10] & 0xFF) * 256 + (bytes[11] & 0xFF)) / 10.0);
        bfsdata.setBone(bone);
        double muscle = (Double) (((bytes[12] & 0xFF) * 256 + (bytes[13] & 0xFF)) / 10.0);
        bfsdata.setMuscle(muscle);
        double purtenancefat = bytes[14] & 0xFF;
        bfsdata.setPurtenancefat(purtenancefat);
        double calori = (double) ((bytes[15] & 0xFF) * 256 + (bytes[16] & 0xFF));
        bfsdata.setCalori(calori);
        double bmi = (Double) (((bytes[17] & 0xFF) * 256 + (bytes[18] & 0xFF)) / 10.0);
        bfsdata.setBmi(bmi);
        baseda.setData(bfsdata);

        return baseda;
    }

    /**
     * 跳绳
     *
     * @param data
     * @return
     */
    private BaseData getJumpData(byte[] data) {
        JumpData jumpData = new JumpData();
        BaseData baseda = BaseData.getDefaultData();
        // 8 data bytes followed by a checksum byte
        if (data == null || data.length < 9) {
            baseda.setStatuscode(-1);
            baseda.setMessage("数据异常");
            return baseda;
        }

        // The cast keeps only the low 8 bits of the sum, so overflow wraps; a sum of 0x1F3 must
        // match 0xF3.
        byte Checksum = (byte) (data[0] + data[1] + data[2] + data[3]
                + data[4] + data[5] + data[6] + data[7]);
        if (data[8] == Checksum) {
            double jumpNum = (data[2] & 0xFF) << 24 | (data[3] & 0xff) << 16 | (data[4] & 0xff) << 8
                    | (data[5] & 0xff);
            Double jumpTime = (double) ((data[6] & 0xFF) * 256 + (data[7] & 0xFF));
            jumpData.setJumpnum(jumpNum);
            jumpData.setJumptime(jumpTime);
            // Byte 1 is read signed, so 0xFF becomes -1.
            jumpData.setJumpdir((int) data[1]);
            baseda.setData(jumpData);
        } else {
            baseda.setStatuscode(-1);
            baseda.setMessage("数据校验未通过");
        }
        return baseda;

    }

    /**
     * 心率衣
     *
     * @param data
     * @return
     */
    private BaseData getHeartRateData(byte[] data) {
        HeartRateData heartRate = new HeartRateData();
        BaseData baseda = BaseData.getDefaultData();

        // Expects non-null data with at least two bytes; nothing here checks the length.
        int hrValue;
        // Bit 0 of the flags byte, as in the Bluetooth Heart Rate Measurement format, selects a
        // 16-bit value at offset 1 instead of the single byte 1.
        if (this.isHeartRateInUINT16(data[0])) {
            hrValue = ByteUtil.getShort(data, 1);
        } else {
            hrValue = ByteUtil.unsignedByteToInt(data[1]);
        }
        heartRate.setHeartrate(hrValue);
        baseda.setData(heartRate);
        return baseda;
    }


    private boolean isHeartRateInUINT16(byte value) {
        return ((value & FIRST_BITMASK) != 0);
    }
}
