// Stands in for the sport band's radio: its advertisement and its GATT link (service 0xFFF0).
package stub.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the sport band's radio: it advertises its name (the one Constants.getDeviceName /
 * getDeviceHoShaName give for the band type) and the 16-bit service UUID 0xFFF0
 * (0000fff0-0000-1000-8000-00805f9b34fb) that AirServiceManager's UUID scan looks for, and accepts
 * the app's GATT link: service 0xFFF0 with a notifying characteristic 0xFFF1 and a writable one
 * 0xFFF2, as AirBLEService looks them up. While linked, the phone's BluetoothManager lists it among
 * the connected GATT devices (BluetoothUtils.checkDeviceConnectStatus asks there); it leaves that list
 * when the link goes down: drop() here, or the app closing its link (BandLink). The band's packets are
 * not played here (its maker's Parser is absent): see BandLink.
 */
public class BandAdvertiser extends BleDeviceStandIn {

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    public BandAdvertiser(String pName, String pAddress) {
        super(pName, pAddress, gattService(SERVICE, NOTIFY, WRITE), NOTIFY, 0xFFF0);
    }

    @Override
    protected void onLinkUp() {
        BluetoothManager _manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(_manager).addDevice(BluetoothProfile.GATT_SERVER, BluetoothProfile.STATE_CONNECTED, getDevice());
    }

    @Override
    protected void onLinkDown() {
        unlist(getDevice().getAddress());
    }

    /** Whether the phone lists the device at this address among its connected GATT devices. */
    static boolean listed(String pAddress) {
        BluetoothManager _manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        for (BluetoothDevice _device : _manager.getConnectedDevices(BluetoothProfile.GATT_SERVER)) {
            if (_device.getAddress().equalsIgnoreCase(pAddress)) {
                return true;
            }
        }
        return false;
    }

    /** Takes the device at this address out of the phone's list (the shadow has no call for it: its list is reached). */
    static void unlist(String pAddress) {
        List<?> _devices = ReflectionHelpers.getStaticField(ShadowBluetoothManager.class, "bleDevices");
        _devices.removeIf(_entry -> pAddress.equalsIgnoreCase(
                ((BluetoothDevice) ReflectionHelpers.callInstanceMethod(_entry, "device")).getAddress()));
    }
}
