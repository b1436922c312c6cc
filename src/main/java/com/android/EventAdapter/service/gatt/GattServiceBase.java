package com.android.EventAdapter.service.gatt;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;

import com.android.EventAdapter.EventBus;
import com.android.EventAdapter.events.CharacteristicChangedEvent;
import com.android.EventAdapter.events.DescriptorWriteEvent;
import com.android.EventAdapter.events.DiscoveryServiceEvent;
import com.android.EventAdapter.util.UtilConstants;

import java.util.UUID;

/**
 * What the three BLE GATT services share: connect to the device the subclass takes from
 * EventAdapter, discover its service, enable notification on one characteristic (CCCD write),
 * then post on the EventBus, tagged with the UtilConstants device type:
 * DescriptorWriteEvent (gatt, writable characteristic, status) after the CCCD write,
 * CharacteristicChangedEvent for each notification, DiscoveryServiceEvent(3, type) on link loss.
 * Events are posted on the thread of the Bluetooth callback.
 */
public abstract class GattServiceBase extends Service {

    /**
     * Client Characteristic Configuration descriptor.
     */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Status of the DiscoveryServiceEvent posted when the link is lost.
     */
    public static final int STATUS_DISCONNECTED = 3;

    private final int mDeviceType;
    private final UUID mServiceUuid;
    private final UUID mNotifyUuid;
    private final UUID mWriteUuid;
    private final String TAG;

    /**
     * The link to the device, null when there is none.
     */
    private BluetoothGatt mGatt;
    /**
     * Set once notification is on, so the link is ready.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;

    protected GattServiceBase(int pDeviceType, UUID pServiceUuid, UUID pNotifyUuid, UUID pWriteUuid) {
        mDeviceType = pDeviceType;
        mServiceUuid = pServiceUuid;
        mNotifyUuid = pNotifyUuid;
        mWriteUuid = pWriteUuid;
        TAG = getClass().getSimpleName();
    }

    /**
     * The device to connect to, as set in EventAdapter by the screen.
     */
    protected abstract BluetoothDevice getDevice();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothDevice _device = getDevice();
        UtilConstants.printLog(TAG, "onStartCommand device:" + (_device == null ? null : _device.getAddress()));
        if (_device == null) {
            return START_NOT_STICKY;
        }
        synchronized (this) {
            if (mGatt != null && mGatt.getDevice().getAddress().equals(_device.getAddress())) {
                // Started again for the device already linked (or linking): no second connection.
                // If the link is ready, the new caller is told so again.
                if (mWriteCharacteristic != null) {
                    EventBus.getInstance().post(new DescriptorWriteEvent(mGatt, mWriteCharacteristic,
                            BluetoothGatt.GATT_SUCCESS, mDeviceType));
                }
            } else {
                closeGatt();
                mGatt = _device.connectGatt(this, false, mGattCallback);
            }
        }
        return START_NOT_STICKY;
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            UtilConstants.printLog(TAG, "onConnectionStateChange status:" + status + " state:" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The link is gone: the next start opens a new one.
                gatt.close();
                synchronized (GattServiceBase.this) {
                    if (gatt == mGatt) {
                        mGatt = null;
                        mWriteCharacteristic = null;
                    }
                }
                EventBus.getInstance().post(new DiscoveryServiceEvent(STATUS_DISCONNECTED, mDeviceType));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService _service = gatt.getService(mServiceUuid);
            BluetoothGattCharacteristic _notify = _service == null ? null : _service.getCharacteristic(mNotifyUuid);
            BluetoothGattDescriptor _cccd = _notify == null ? null : _notify.getDescriptor(CCCD_UUID);
            if (_cccd == null) {
                // Not the device this service talks to: drop the link, which reports it as lost.
                UtilConstants.printLog(TAG, "service " + mServiceUuid + " not found");
                gatt.disconnect();
                return;
            }
            gatt.setCharacteristicNotification(_notify, true);
            _cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(_cccd);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BluetoothGattCharacteristic _write = descriptor.getCharacteristic().getService()
                    .getCharacteristic(mWriteUuid);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                synchronized (GattServiceBase.this) {
                    mWriteCharacteristic = _write;
                }
            }
            EventBus.getInstance().post(new DescriptorWriteEvent(gatt, _write, status, mDeviceType));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            EventBus.getInstance().post(new CharacteristicChangedEvent(gatt, characteristic, mDeviceType));
        }
    };

    private synchronized void closeGatt() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mWriteCharacteristic = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // close() without disconnect(): no callback follows, so no DiscoveryServiceEvent is
        // posted for a link the app closed itself.
        closeGatt();
    }
}
