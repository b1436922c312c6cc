// Stands in for a Bluetooth LE peripheral (base of the strap, rope, scale and band stand-ins), on Robolectric's Bluetooth shadows.
package stub.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for a Bluetooth LE peripheral (the strap, rope, scale and band below build on it),
 * played on Robolectric's Bluetooth shadows:
 * - advertise(rssi): one advertisement (flags, complete local name, optionally a 16-bit service
 *   UUID) to every LE scan the app runs with BluetoothAdapter.startLeScan;
 * - when the app calls connectGatt on this device, the link comes up on the main looper (idle it):
 *   the device offers its GATT service and lets the app enable notification (CCCD 0x2902);
 * - notify(bytes): one notification to the app's BluetoothGattCallback, sent only while the
 *   link is up and the app has enabled notification;
 * - drop(): the device goes out of range (link loss); it accepts no link until comeBack().
 * The address passed in must be a valid MAC ("00:11:22:33:44:55"). Robolectric runs no started
 * Service by itself: a test runs the app's scan and GATT services (Robolectric.buildService) so that
 * they scan and connect.
 */
public abstract class BleDeviceStandIn {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice mDevice;
    private final String mName;
    private final int mAdvertisedUuid16;
    private final BluetoothGattService mService;
    private final BluetoothGattCharacteristic mNotify;
    private BluetoothGatt mGatt;
    private boolean mInRange = true;

    /**
     * @param pService         the GATT service offered on connection
     * @param pNotifyUuid      the characteristic of pService that notifies
     * @param pAdvertisedUuid16 a 16-bit service UUID put in the advertisement, 0 for none
     */
    protected BleDeviceStandIn(String pName, String pAddress, BluetoothGattService pService,
                               UUID pNotifyUuid, int pAdvertisedUuid16) {
        mName = pName;
        mAdvertisedUuid16 = pAdvertisedUuid16;
        mService = pService;
        mNotify = pService.getCharacteristic(pNotifyUuid);
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(pAddress);
        shadowOf(mDevice).setName(pName);
        shadowOf(mDevice).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                mGatt = gatt;
                if (mInRange) {
                    acceptLater(gatt);
                }
            }
        });
    }

    /**
     * A primary service with a notifying characteristic (with its CCCD) and, when pWriteUuid
     * differs, a writable one; when they are the same, that one characteristic does both.
     */
    protected static BluetoothGattService gattService(UUID pServiceUuid, UUID pNotifyUuid, UUID pWriteUuid) {
        BluetoothGattService _service = new BluetoothGattService(pServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        int _props = BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        if (pWriteUuid.equals(pNotifyUuid)) {
            _props |= BluetoothGattCharacteristic.PROPERTY_WRITE;
        } else {
            _service.addCharacteristic(new BluetoothGattCharacteristic(pWriteUuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        BluetoothGattCharacteristic _notify = new BluetoothGattCharacteristic(pNotifyUuid, _props,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        _notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        _service.addCharacteristic(_notify);
        return _service;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /**
     * The app's latest link to this device (null before it connects).
     */
    public BluetoothGatt getGatt() {
        return mGatt;
    }

    public void advertise(int pRssi) {
        ByteArrayOutputStream _record = new ByteArrayOutputStream();
        _record.write(new byte[]{2, 0x01, 0x06}, 0, 3); // flags: LE general discoverable, no BR/EDR
        if (mAdvertisedUuid16 != 0) {
            _record.write(new byte[]{3, 0x03, (byte) mAdvertisedUuid16, (byte) (mAdvertisedUuid16 >> 8)}, 0, 4);
        }
        byte[] _name = mName.getBytes(StandardCharsets.UTF_8);
        _record.write(_name.length + 1);
        _record.write(0x09); // complete local name
        _record.write(_name, 0, _name.length);
        byte[] _bytes = Arrays.copyOf(_record.toByteArray(), 62);
        // a copy: a callback may stop its scan while the advertisement is handed round
        BluetoothAdapter _adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback _callback : new ArrayList<BluetoothAdapter.LeScanCallback>(
                shadowOf(_adapter).getLeScanCallbacks())) {
            _callback.onLeScan(mDevice, pRssi, _bytes);
        }
    }

    private void acceptLater(final BluetoothGatt pGatt) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShadowBluetoothGatt _shadow = shadowOf(pGatt);
                if (_shadow.isClosed() || _shadow.isConnected()) {
                    return;
                }
                // a new link starts with notification off
                mNotify.getDescriptor(CCCD).setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                _shadow.addDiscoverableService(mService);
                _shadow.allowCharacteristicNotification(mNotify);
                _shadow.notifyConnection(mDevice.getAddress());
                onLinkUp();
            }
        });
    }

    /** The app's link to this device has come up (a device that the phone lists as connected says so here). */
    protected void onLinkUp() {
    }

    /** The link has gone down (drop()). */
    protected void onLinkDown() {
    }

    /**
     * Sends one notification; false (nothing sent) when there is no link or notification is off.
     */
    protected boolean notify(byte[] pValue) {
        if (mGatt == null || !shadowOf(mGatt).isConnected() || shadowOf(mGatt).isClosed()
                || !Arrays.equals(mNotify.getDescriptor(CCCD).getValue(),
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return false;
        }
        mNotify.setValue(pValue);
        shadowOf(mGatt).getGattCallback().onCharacteristicChanged(mGatt, mNotify, pValue);
        return true;
    }

    /**
     * What the app last wrote to this device (a characteristic or the CCCD), null if nothing.
     */
    protected byte[] lastWritten() {
        return mGatt == null ? null : shadowOf(mGatt).getLatestWrittenBytes();
    }

    /**
     * Link loss: the device leaves range and accepts no new link until comeBack().
     */
    public void drop() {
        mInRange = false;
        if (mGatt != null) {
            shadowOf(mGatt).notifyDisconnection(mDevice.getAddress());
        }
        onLinkDown();
    }

    /**
     * Back in range: a link the app is waiting on comes up (idle the main looper).
     */
    public void comeBack() {
        mInRange = true;
        if (mGatt != null) {
            acceptLater(mGatt);
        }
    }
}
