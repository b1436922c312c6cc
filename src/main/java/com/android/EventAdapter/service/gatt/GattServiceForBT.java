/*
 * The socket field doubles as the "link exists" flag. It is set before connecting and cleared only
 * by closeSocket. So a start while a socket is pending or connected does nothing, while a start
 * after a failed connect tries again.
 */
package com.android.EventAdapter.service.gatt;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.IBinder;

import com.android.EventAdapter.EventAdapter;
import com.android.EventAdapter.EventBus;
import com.android.EventAdapter.events.ControlEvent;
import com.android.EventAdapter.events.EventForReturnBluetoothObject;
import com.android.EventAdapter.util.UtilConstants;

import java.io.IOException;
import java.util.UUID;

/**
 * Classic Bluetooth link (serial port profile) to EventAdapter's bluetoothDevice. The connected
 * socket is handed over in EventForReturnBluetoothObject (flag UtilConstants.FOUND); a failed
 * connect posts ControlEvent EVENT_DISCONTENTED. The socket is closed when the service stops.
 */
public class GattServiceForBT extends Service {

    /**
     * The well-known Serial Port Profile UUID; the remote device must offer this service for the
     * RFCOMM lookup to succeed.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    /**
     * Non-null from socket creation until closeSocket clears it, covering both a connect in
     * progress and a live link.
     */
    private BluetoothSocket mSocket;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final BluetoothDevice _device = EventAdapter.getInstance().getBluetoothDevice();
        // Without a device, or while a socket already exists, the start is ignored and no second
        // link is opened.
        if (_device != null && mSocket == null) {
            try {
                mSocket = _device.createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                ControlEvent.postToUI(ControlEvent.EVENT_DISCONTENTED);
                return START_NOT_STICKY;
            }
            // The thread works on this final copy, so closeSocket compares against the exact
            // socket it tried, even if the field changes meanwhile.
            final BluetoothSocket _socket = mSocket;
            // connect() blocks, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocks until the link is up or throws IOException; only on success is
                        // the socket handed over.
                        _socket.connect();
                        EventBus.getInstance().post(new EventForReturnBluetoothObject(null, _socket, null,
                                UtilConstants.FOUND));
                    } catch (IOException e) {
                        // Clearing the field here is what lets the next start retry.
                        closeSocket(_socket);
                        ControlEvent.postToUI(ControlEvent.EVENT_DISCONTENTED);
                    }
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    /**
     * Synchronized so the connect thread and onDestroy do not race on the field; close errors are
     * ignored, and the field is cleared only if it still holds this socket.
     */
    private synchronized void closeSocket(BluetoothSocket pSocket) {
        try {
            pSocket.close();
        } catch (IOException e) {
        }
        if (mSocket == pSocket) {
            mSocket = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the socket also makes a blocked connect() in the worker thread fail, and that
        // thread then posts EVENT_DISCONTENTED.
        if (mSocket != null) {
            closeSocket(mSocket);
        }
    }
}
