// Stands in for the body-fat scale "VScale" (Bluetooth LE).
package stub.devices;

import com.android.EventAdapter.service.gatt.GattServiceForBLE;

/**
 * Stand-in for the body-fat scale "VScale": advertises its name, takes the 5-byte profile command
 * the app writes (0x10, user id, gender, age, height cm) and, when weighed, sends two 20-byte
 * frames: the interim weight frame (b0 0x00, b4..b5 weight x10 big-endian, b18 0xFF), then the full
 * frame (b0 user id, b1 gender, b2 age, b3 height, then x10 big-endian: b4..5 weight, b6..7 fat %,
 * b8..9 water %, b10..11 bone kg, b12..13 muscle %; b14 visceral fat, b15..16 kcal, b17..18 BMI
 * x10 computed from the weight and the profile's height).
 */
public class BodyFatScale extends BleDeviceStandIn {

    public BodyFatScale(String pName, String pAddress) {
        super(pName, pAddress, gattService(GattServiceForBLE.SERVICE_UUID, GattServiceForBLE.NOTIFY_UUID,
                GattServiceForBLE.WRITE_UUID), GattServiceForBLE.NOTIFY_UUID, 0);
    }

    /**
     * The person steps on: sends the interim and the full frame. Returns false and sends nothing
     * when the app has not written a profile command (the scale cannot compute without it) or
     * is not linked.
     */
    public boolean weigh(double pWeightKg, double pFat, double pWater, double pBoneKg, double pMuscle,
                         int pVisceral, int pKcal) {
        byte[] _profile = lastWritten();
        if (_profile == null || _profile.length != 5 || _profile[0] != 0x10) {
            return false;
        }
        byte[] _interim = new byte[20];
        put(_interim, 4, pWeightKg * 10);
        _interim[18] = (byte) 0xFF;
        if (!notify(_interim)) {
            return false;
        }
        int _height = _profile[4] & 0xFF;
        double _bmi = pWeightKg / (_height / 100.0) / (_height / 100.0);
        byte[] _full = new byte[20];
        _full[0] = (byte) (_profile[1] & 0x0F);
        _full[1] = _profile[2];
        _full[2] = _profile[3];
        _full[3] = _profile[4];
        put(_full, 4, pWeightKg * 10);
        put(_full, 6, pFat * 10);
        put(_full, 8, pWater * 10);
        put(_full, 10, pBoneKg * 10);
        put(_full, 12, pMuscle * 10);
        _full[14] = (byte) pVisceral;
        put(_full, 15, pKcal);
        put(_full, 17, _bmi * 10);
        return notify(_full);
    }

    private static void put(byte[] pFrame, int pIndex, double pValue) {
        int _value = (int) Math.round(pValue);
        pFrame[pIndex] = (byte) (_value >> 8);
        pFrame[pIndex + 1] = (byte) _value;
    }
}
