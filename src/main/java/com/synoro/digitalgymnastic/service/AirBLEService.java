/*
 * Runs one GATT link at a time. onStartCommand starts it, and the Bluetooth callbacks then take it
 * through connect, service discovery, enabling notifications and ready. A timeout on the main
 * thread and every disconnect go through close(), which resets the shared link state (gatt, write
 * characteristic, parser, ready flag, write queue), so each new connection starts from scratch.
 * Incoming notifications go to the Parser. Bytes the Parser writes are cut into chunks and sent
 * one at a time, and each acknowledged write releases the next one. The public command methods do
 * nothing until a Parser exists.
 */
package com.synoro.digitalgymnastic.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.drariro.air.ble.OnBleNotification;
import com.drariro.air.ble.Parser;
import com.synoro.digitalgymnastic.tools.UtilLog;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * The band's GATT link. Started and bound by AirServiceManager.connect with the band's
 * "address": it connects, finds the band service (FFF0), turns its notifications on and then
 * broadcasts "mil.bt" with cmd 1 (ready; cmd 2 = link lost). Packets both ways go through the
 * maker's Parser; the link state codes 9020/9030/9040 go to the band's handler (BleManager).
 * Without the Parser's native library or licence the link still comes up, but no packet can be
 * decoded or built: the band's data is then not available.
 */
public class AirBLEService extends Service {
	private static final String TAG = AirBLEService.class.getSimpleName();
	public static final String ACTION_BT = "mil.bt";
	private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Milliseconds. If the link is not ready by then, mTimeout closes it and reports a connect
	 * timeout.
	 */
	private static final long CONNECT_TIMEOUT = 15000;
	/**
	 * Chunk size for outgoing writes. A 45-byte Parser write becomes chunks of 20, 20 and 5 bytes.
	 */
	private static final int PACKET_SIZE = 20;

	private final IBinder mBinder = new LocalBinder();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private BluetoothGatt mGatt;
	private BluetoothGattCharacteristic mWriteCharacteristic;
	private String mAddress;
	/**
	 * Volatile because the main-thread timeout reads it while GATT callbacks, which run on another
	 * thread, write it.
	 */
	private volatile boolean mReady;
	private Parser mParser;
	private OnBleNotification mNotification;
	/**
	 * Guarded by its own monitor together with mWriting, so at most one chunk is in flight.
	 */
	private final LinkedList<byte[]> mWriteQueue = new LinkedList<byte[]>();
	private boolean mWriting;

	public class LocalBinder extends Binder {
		public AirBLEService getService() {
			return AirBLEService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing intent or an empty address does nothing.
		String address = intent == null ? null : intent.getStringExtra("address");
		if (!TextUtils.isEmpty(address)) {
			if (mGatt != null && address.equals(mAddress)) {
				// already linked (or linking) to this band: tell the caller again when ready
				if (mReady) {
					sendState(1);
				}
			} else {
				// Any other address, or no link at all, drops the old link first, so only one gatt
				// and one timeout exist.
				close();
				connectGatt(address);
			}
		}
		return START_NOT_STICKY;
	}

	private void connectGatt(String address) {
		mAddress = address;
		BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// No adapter, or a malformed address, is reported as a connect timeout, and no gatt or
		// timeout is created.
		if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			report(BLEDataType.BLE_CONNECTTIMEOUT_CODE);
			return;
		}
		BluetoothDevice device = adapter.getRemoteDevice(address);
		UtilLog.e(TAG, "connect " + address);
		mGatt = device.connectGatt(this, false, mGattCallback);
		mMainHandler.postDelayed(mTimeout, CONNECT_TIMEOUT);
	}

	private final Runnable mTimeout = new Runnable() {
		@Override
		public void run() {
			// A null mGatt means close() already ran, so nothing is reported twice.
			if (!mReady && mGatt != null) {
				UtilLog.e(TAG, "connect time out " + mAddress);
				close();
				report(BLEDataType.BLE_CONNECTTIMEOUT_CODE);
			}
		}
	};

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Ignores callbacks from a gatt that is no longer the current one.
			if (gatt != mGatt) {
				return;
			}
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Read before close() clears mReady. A drop after ready is a lost link (broadcast
				// cmd 2); a drop before ready counts as a failed connect.
				boolean wasReady = mReady;
				close();
				if (wasReady) {
					sendState(2);
					report(BLEDataType.BLE_DISCONNECT_CODE);
				} else {
					report(BLEDataType.BLE_CONNECTTIMEOUT_CODE);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(SERVICE_UUID);
			BluetoothGattCharacteristic notify = null;
			if (service != null) {
				// Takes the first characteristic that can notify or indicate and the first that
				// can write; these may be the same one.
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					int p = c.getProperties();
					if (notify == null && (p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
						notify = c;
					}
					if (mWriteCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
						mWriteCharacteristic = c;
					}
				}
			}
			if (notify == null || mWriteCharacteristic == null) {
				UtilLog.e(TAG, "band service not found");
				close();
				report(BLEDataType.BLE_CANNOTFINDSERVICE_CODE);
				return;
			}
			gatt.setCharacteristicNotification(notify, true);
			BluetoothGattDescriptor cccd = notify.getDescriptor(CCCD_UUID);
			// Without the config descriptor there is no write to wait for, so the link is ready at
			// once; otherwise onDescriptorWrite completes it.
			if (cccd == null) {
				onLinkReady();
			} else {
				cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(cccd);
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			// The write status is not checked: any completion makes the link ready, and only the
			// first one counts.
			if (gatt == mGatt && !mReady) {
				onLinkReady();
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			// Clears the in-flight flag whatever the status, then sends the next queued chunk.
			synchronized (mWriteQueue) {
				mWriting = false;
			}
			writeNext();
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			onPacket(characteristic.getValue());
		}
	};

	private void onLinkReady() {
		mMainHandler.removeCallbacks(mTimeout);
		try {
			// The Parser sends its packets through mOutput, which needs the write characteristic
			// found during discovery.
			mParser = new Parser(mOutput, this, mAddress);
			if (mNotification != null) {
				mParser.setOnBleNotification(mNotification);
			}
		} catch (Throwable e) {
			// the maker's native library or its licence is missing: packets stay undecoded
			UtilLog.e(TAG, "band data not available: " + e);
			mParser = null;
		}
		// Set even when the Parser failed, so cmd 1 is still broadcast and the link kept, but the
		// commands then do nothing.
		mReady = true;
		sendState(1);
	}

	private void onPacket(byte[] value) {
		if (mParser != null && value != null) {
			mParser.getArray(value, value.length);
		}
	}

	/** What the Parser writes goes to the band in packets of 20 bytes, one write at a time. */
	private final OutputStream mOutput = new OutputStream() {
		@Override
		public void write(int b) {
			// A single byte becomes a one-byte chunk.
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			synchronized (mWriteQueue) {
				for (int i = off; i < off + len; i += PACKET_SIZE) {
					mWriteQueue.add(Arrays.copyOfRange(b, i, Math.min(i + PACKET_SIZE, off + len)));
				}
			}
			writeNext();
		}
	};

	private void writeNext() {
		byte[] next;
		// Copied to locals so that the null check and the write use the same objects even if
		// close() clears the fields meanwhile.
		BluetoothGatt gatt = mGatt;
		BluetoothGattCharacteristic characteristic = mWriteCharacteristic;
		synchronized (mWriteQueue) {
			if (mWriting || mWriteQueue.isEmpty() || gatt == null || characteristic == null) {
				return;
			}
			next = mWriteQueue.poll();
			mWriting = true;
		}
		characteristic.setValue(next);
		// A refused write clears the flag, so the next write() or write callback can send the
		// following chunk; the refused chunk is not queued again.
		if (!gatt.writeCharacteristic(characteristic)) {
			synchronized (mWriteQueue) {
				mWriting = false;
			}
		}
	}

	private void sendState(int cmd) {
		Intent intent = new Intent(ACTION_BT);
		// setPackage keeps the broadcast inside this application.
		intent.setPackage(getPackageName());
		intent.putExtra("cmd", cmd);
		sendBroadcast(intent);
	}

	private void report(int what) {
		// close() keeps mAddress, so timeout and disconnect reports still carry the band's
		// address.
		BleManager.onLinkState(what, mAddress);
	}

	/**
	 * Stored so that a Parser created later in onLinkReady gets it too.
	 */
	public void setNotifyBt(OnBleNotification notification) {
		mNotification = notification;
		if (mParser != null) {
			mParser.setOnBleNotification(notification);
		}
	}

	public void readDeviceConfig() {
		if (mParser != null) {
			mParser.readConfig();
		}
	}

	public void setTime(int step, int distance, int cal) {
		if (mParser != null) {
			mParser.setTime(step, distance, cal);
		}
	}

	public void getSpData() {
		if (mParser != null) {
			mParser.getSpData();
		}
	}

	public void GetSleep() {
		if (mParser != null) {
			mParser.SendGetSleep();
		}
	}

	public void setAlarm(int[] data, String oneWeek, String twoWeek) {
		if (mParser != null) {
			mParser.setAlarm(data, oneWeek, twoWeek);
		}
	}

	public void SendCallIncome(String name) {
		if (mParser != null) {
			mParser.SendCallIncome(name);
		}
	}

	public void sendCallInWithNumber(String number) {
		if (mParser != null) {
			mParser.SendCallWithNumber(number);
		}
	}

	public void sendCallOut() {
		if (mParser != null) {
			mParser.SendCallEnd();
		}
	}

	public void AppNotification(String title, String msg) {
		if (mParser != null) {
			try {
				mParser.SendNotification(title, msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void disconnect() {
		// Only asks the stack to disconnect; the STATE_DISCONNECTED callback then closes the link
		// and reports.
		if (mGatt != null) {
			mGatt.disconnect();
		}
	}

	public void close() {
		// Can run any number of times, because each step checks or resets its field; mAddress is
		// kept.
		mMainHandler.removeCallbacks(mTimeout);
		if (mGatt != null) {
			mGatt.close();
			mGatt = null;
		}
		mWriteCharacteristic = null;
		mParser = null;
		mReady = false;
		synchronized (mWriteQueue) {
			mWriteQueue.clear();
			mWriting = false;
		}
	}

	@Override
	public void onDestroy() {
		close();
		super.onDestroy();
	}
}
