/*
 * Starts WakeNotifyService when the wake action is broadcast. The service acts only if the
 * application has a bound device MAC and Bluetooth is not connected. It then starts a scan by name
 * and registers itself as the application's UI handler, so scan messages reach handlerUI. A
 * scanned MAC equal to bindMAC stops the scan and starts a connection. A scan that ends without
 * that match closes the connection through the application. onDestroy unregisters the handler.
 */
package com.synoro.digitalgymnastic.broadcast;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.UIHandler;
import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.service.ServiceInfoAlert;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.BluetoothUtils;
import com.synoro.digitalgymnastic.utils.Contants;
import com.synoro.digitalgymnastic.service.BLEDataType;

public class WakeReceiver extends BroadcastReceiver {
	private static final String TAG = WakeReceiver.class.getSimpleName();
	/**
	 * Only this action is handled; any other broadcast is ignored.
	 */
	public final static String GRAY_WAKE_ACTION = "com.peldatec.app.wake.gray";

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (GRAY_WAKE_ACTION.equals(action)) {
			UtilLog.e(TAG, "wake !! wake !! ");
			Intent wakeIntent = new Intent(context, WakeNotifyService.class);
			// Repeated broadcasts reach an already running service through onStartCommand again.
			context.startService(wakeIntent);

		}
	}

	public static class WakeNotifyService extends Service implements UIHandler {
		/**
		 * Reset each time a scan starts and set when the bound MAC is seen, so BLE_SCAN_END can
		 * tell whether the device was found.
		 */
		private boolean mIsFoundBindDevice = false;

		@Override
		public void onCreate() {
			UtilLog.e(TAG, "WakeNotifyService->onCreate");
			super.onCreate();
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			UtilLog.e(TAG, "WakeNotifyService->onStartCommand");

			// With a null or empty bindMAC the service does nothing.
			if (!TextUtils.isEmpty(HikoDigitalgyApplication.getInstance().bindMAC)) {
				// 后台提醒服务是否在运行
				boolean _isServiceRun = ServiceInfoAlert.isRunning();
				if (_isServiceRun) {
					UtilLog.e(TAG, "ServiceInfoAlert is running");
				}

				try {
					boolean _isConnect = BluetoothUtils.checkDeviceConnectStatus();
					UtilLog.e(TAG, "蓝牙是否连接" + _isConnect);
					// When the device is already connected, no scan is started and no handler is
					// registered.
					if (!_isConnect) {
						mIsFoundBindDevice = false;
						HikoDigitalgyApplication.getInstance().scanDevice(Contants.scanbyname);
						HikoDigitalgyApplication.getInstance().registerUIHandler(this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return super.onStartCommand(intent, flags, startId);
		}

		@Override
		public IBinder onBind(Intent intent) {
			// The service supports only being started; binding throws.
			throw new UnsupportedOperationException("Not yet implemented");
		}

		@Override
		public void onDestroy() {
			UtilLog.e(TAG, "WakeNotifyService->onDestroy");
			// Unregistered so that BLE messages stop reaching a destroyed service.
			HikoDigitalgyApplication.getInstance().unRegisterUIHandler();
			super.onDestroy();
		}

		@Override
		public void handlerUI(Message msg) {
			switch (msg.what) {
			case BLEDataType.BLE_ISREADY_CODE: // BLE data
				UtilLog.e(TAG, "BLEDataType");
				break;
			case BLEDataType.BLE_SCAN_END: // BLE scan finished
				UtilLog.e(TAG, "ble scan end");
				// mIsFoundBindDevice is set to true when the device is found and reset when a new
				// scan starts. Once the device has been found, later scan-finished messages of
				// that scan never call close().
				if (!mIsFoundBindDevice) {
					UtilLog.e(TAG, "not found");
					HikoDigitalgyApplication.getInstance().close();
				}
				break;
			case BLEDataType.BLE_SCAN_CODE: { // BLE device found
				UtilLog.e(TAG, "BLE_SCAN_CODE");
				// For this message code, msg.obj is cast to BeanBluetoothDevice, and any other
				// type throws ClassCastException.
				BeanBluetoothDevice _Devices = (BeanBluetoothDevice) msg.obj;
				// Compared with bindMAC by exact string equality, so letter case and format must
				// match.
				final String _mac = _Devices.getMac();
				UtilLog.e(
						TAG,
						"bind mac is "
								+ HikoDigitalgyApplication.getInstance().bindMAC
								+ "-->scan " + _mac);

				// 搜索目标设备
				if (_mac.equals(HikoDigitalgyApplication.getInstance().bindMAC)) {
					mIsFoundBindDevice = true;
					// 关闭蓝牙搜索
					HikoDigitalgyApplication.getInstance().stopScan();
					// 开始连接连接
					boolean _connectRt = HikoDigitalgyApplication
							.getInstance()
							.connecting(
									HikoDigitalgyApplication
											.getInstance().bindMAC);
					// The connect result is only logged; false leads to no retry here.
					if (_connectRt) {
						UtilLog.e(
								TAG,
								"--开始连接接"
										+ HikoDigitalgyApplication
												.getInstance().bindMAC);
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
