/*
 * Scans over BLE for ropes whose advertised name contains "SR428" and gathers them, one entry per
 * MAC, from discovery events on the shared EventBus. When a ScanningEvent arrives, the screen
 * either shows the "no rope" state or opens ActivityRopeList with the collected list and finishes.
 * Bluetooth is requested on at start-up if it is off. A scan starts when the search image is
 * touched, or after the enable request returns OK or 250. The activity registers on the bus in
 * onCreate and unregisters in onDestroy, and isScaning links the touch handler, the scan-end event
 * and onStop.
 */
package com.synoro.digitalgymnastic.activity.bound;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EventAdapter.EventAdapter;
import com.android.EventAdapter.EventBus;
import com.android.EventAdapter.events.DiscoveredDevicesEvent;
import com.android.EventAdapter.events.ScanningEvent;
import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.view.DeviceSearchImageView;
import com.synoro.digitalgymnastic.view.RopeDeviceSearchImageView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

@ContentView(R.layout.activity_bound_rope)
public class ActivityBoundRope extends BaseActivity implements
		DeviceSearchImageView.OnTouchListener {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.ll_watch_connect)
	LinearLayout ll_watch_connect;
	@ViewInject(R.id.ll_watch_state)
	LinearLayout ll_watch_state;

	@ViewInject(R.id.iv_device_connect)
	RopeDeviceSearchImageView iv_device_connect;
	@ViewInject(R.id.tv_staus)
	TextView tv_staus;
	@ViewInject(R.id.tv_alert)
	TextView tv_alert;

	private String TAG = "MyWatchFragment";
	/**
	 * Request code for the Bluetooth enable dialog, matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;

	private ArrayList<BeanBluetoothDevice> mBeanDeviceList = new ArrayList<BeanBluetoothDevice>();
	/**
	 * Mirrors the MACs already in mBeanDeviceList, so each device is added only once per scan.
	 */
	private ArrayList<String> mMacList = new ArrayList<String>();
	private static boolean mIsFoundBindDevice = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
		// Registration lets the two @Subscribe onEvent methods receive discovery and scan-end
		// events until onDestroy unregisters.
		EventBus.getInstance().register(this);
	}

	private void initView() {
		title.setText(R.string.string_my_rope);
		title.setTextColor(getResources().getColor(
				R.color.device_rel_text_normal));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		checkBluetoothState();
		showDeviceSearch();

	}

	// 显示搜索
	private void showDeviceSearch() {
		tv_staus.setText(R.string.string_please_connect_rope);

		// 出现演示动画
		ll_watch_connect.setVisibility(View.VISIBLE);

		// 出现正常动画
		iv_device_connect.initSearch();
		iv_device_connect.setOnTouchListener(mScanRope);
	}

	/**
	 * Clearing on stop, once the scan has ended, makes a scan after returning start from empty
	 * lists.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (!isScaning) {
			mBeanDeviceList.clear();
			mMacList.clear();
		}
	}

	/**
	 * True from the moment a touch starts a scan until a ScanningEvent arrives, so onStop keeps
	 * the lists while results are still coming in.
	 */
	private boolean isScaning = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from unregistering is ignored, so destruction carries on.
			EventBus.getInstance().unregister(this);
		} catch (Exception e) {

		}
	}

	// 搜索时进行设备扫描循环监听
	@Subscribe
	public void onEvent(DiscoveredDevicesEvent pEvent) {
		if (pEvent != null) {
			BluetoothDevice _device = pEvent.getDevice();
			if (_device != null) {
				String _deviceName = _device.getName();
				// Devices with a null or empty name are skipped. For a repeated MAC, the first
				// entry and its RSSI are kept, and later sightings are dropped.
				if (!TextUtils.isEmpty(_deviceName)
						&& _deviceName.contains("SR428")) {
					BeanBluetoothDevice _deviceBean = new BeanBluetoothDevice();
					_deviceBean.setMac(_device.getAddress());
					_deviceBean.setName(_deviceName);
					_deviceBean.setRssiint(pEvent.getRssi());
					if (!mMacList.contains(_device.getAddress())) {
						mBeanDeviceList.add(_deviceBean);
						mMacList.add(_device.getAddress());
					}
				}
			}
		}
	}

	// 接受扫描完成的事件
	@Subscribe
	public void onEvent(ScanningEvent pEvent) {
		if (pEvent != null) {
			// Any non-null ScanningEvent is taken as the end of the scan.
			isScaning = false;
			onSearchResult();
		}
	}

	// 显示未搜索到
	private void showDeviceResearch() {
		tv_staus.setText(R.string.string_no_rope);
		mIsFoundBindDevice = false;
		// 出现演示动画
		ll_watch_connect.setVisibility(View.VISIBLE);

		// 出现正常动画
		iv_device_connect.stopSearch();
		iv_device_connect.setOnTouchListener(mScanRope);
	}

	// 点击扫描后监听
	public RopeDeviceSearchImageView.OnTouchListener mScanRope = new RopeDeviceSearchImageView.OnTouchListener() {

		@Override
		public void onTouch() {
			isScaning = true;
			iv_device_connect.startSearch();
			// This scan is started with the activity as context, whereas the enable-result path
			// passes the application context.
			EventAdapter.getInstance().startScanningForBLEWithOutMac(
					ActivityBoundRope.this);
		}
	};

	/**
	 * The search view actually uses mScanRope. This empty method only implements
	 * DeviceSearchImageView.OnTouchListener.
	 */
	@Override
	public void onTouch() {

	}

	// 搜索到设备后跳转列表
	private void onSearchResult() {
		// No devices shows the retry state with the same touch listener. Otherwise the found list
		// is handed to ActivityRopeList under "DEVICELIST", and this screen finishes so back does
		// not return to it.
		if (mBeanDeviceList.size() == 0) {
			showDeviceResearch();
		} else {
			showDeviceSearch();
			if (this != null && !isFinishing()) {
				Intent intent = new Intent(ActivityBoundRope.this,
						ActivityRopeList.class);
				intent.putExtra("DEVICELIST", mBeanDeviceList);
				intent.putExtra("1", false);
				startActivity(intent);
				finish();
			}
		}
	}

	// 请求打开蓝牙
	private void turnOnBluetooth() {
		Intent requestBluetoothOn = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);
	}

	@SuppressLint("NewApi")
	private boolean checkBluetoothState() {
		// Below API 18, or when there is no adapter, the check returns true without asking for
		// Bluetooth.
		if (Build.VERSION.SDK_INT >= 18) {
			final BluetoothManager bluetoothManager = (BluetoothManager) HikoDigitalgyApplication
					.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
			if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
				turnOnBluetooth();
				return false;
			}
		}
		return true;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_BLUETOOTH_ON:
			// Only RESULT_OK or 250 starts a scan. Unlike the touch path, neither sets isScaning
			// nor starts the search animation, and any other result starts nothing.
			switch (resultCode) {
			case Activity.RESULT_OK:
				UtilLog.e(TAG, "点击确认按钮");
				EventAdapter.getInstance().startScanningForBLEWithOutMac(
						getApplicationContext());
				break;
			case 250:
				EventAdapter.getInstance().startScanningForBLEWithOutMac(
						getApplicationContext());
				break;
			}
			break;
		}
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		// Both the back container and its icon simply close the screen.
		switch (v.getId()) {
		case R.id.ll_btn_left:
			finish();
			break;
		case R.id.btn_left:
			finish();
			break;
		}
	}

}
