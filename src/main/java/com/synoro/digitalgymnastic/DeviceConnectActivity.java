/*
 * Drives the connection to one picked band and shows its progress. connect registers this screen
 * as the application's BLE UI handler, starts a spinning animation and asks the application to
 * connect to the band's MAC; status then arrives as messages in handlerUI. Readiness hands the
 * same device and registration flag on to the bind page. A time-out, disconnect or missing service
 * stops the animation, closes the link and offers a retry that runs connect again. Leaving by
 * button or back key unregisters the handler and unbinds.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.synoro.digitalgymnastic.entitiy.BeanBluetoothDevice;
import com.synoro.digitalgymnastic.service.BLEDataType;
import com.synoro.digitalgymnastic.tools.UtilLog;

/**
 * 连接手环：connects the band picked in DeviceListActivity ("DEVICENAME"; "1" = from
 * registration). When the band is ready (9010) the bind page DeviceConfirmPage opens; a lost
 * link, a time-out or a band without its service (9020/9030/9040) shows the retry button.
 */
@ContentView(R.layout.activity_deviceconnect)
public class DeviceConnectActivity extends BaseActivity implements UIHandler {
	private static final String TAG = "DeviceConnectActivity";
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.iv_connecting)
	private ImageView iv_connecting;
	@ViewInject(R.id.tv_staus)
	private TextView tv_staus;
	@ViewInject(R.id.btn_retry)
	private Button btn_retry;
	/**
	 * The band passed in as DEVICENAME; it is forwarded unchanged to the bind page.
	 */
	private BeanBluetoothDevice mDevice;
	/**
	 * From extra "1"; when true the back key does nothing, so the user cannot leave setup.
	 */
	private boolean isFromRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		btn_left.setImageResource(R.mipmap.back_login_3x);
		mDevice = (BeanBluetoothDevice) getIntent().getSerializableExtra("DEVICENAME");
		isFromRegister = getIntent().getBooleanExtra("1", false);
		connect();
	}

	private void connect() {
		// Registering again on each retry keeps this screen as the receiver of the BLE messages.
		application.registerUIHandler(this);
		tv_staus.setText("正在连接手环…");
		btn_retry.setVisibility(View.GONE);
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
		iv_connecting.startAnimation(rotate);
		UtilLog.e(TAG, "connect " + mDevice.getMac());
		// A false return means the attempt did not start, so failure is shown at once instead of
		// waiting for a message.
		if (!application.connecting(mDevice.getMac())) {
			onConnectFailed("连接失败");
		}
	}

	private void onConnectFailed(String text) {
		iv_connecting.clearAnimation();
		tv_staus.setText(text);
		btn_retry.setVisibility(View.VISIBLE);
		// The attempt is closed so that a retry starts from a new connection.
		application.close();
	}

	@Override
	public void handlerUI(Message msg) {
		switch (msg.what) {
		case BLEDataType.BLE_ISREADY_CODE:
			// Unregistered before opening the bind page, which registers itself as the handler in
			// its own onCreate.
			application.unRegisterUIHandler();
			Intent intent = new Intent(this, DeviceConfirmPage.class);
			intent.putExtra("DEVICENAME", mDevice);
			intent.putExtra("1", isFromRegister);
			startActivity(intent);
			finish();
			break;
		case BLEDataType.BLE_CONNECTTIMEOUT_CODE:
			onConnectFailed("连接超时");
			break;
		case BLEDataType.BLE_DISCONNECT_CODE:
		case BLEDataType.BLE_CANNOTFINDSERVICE_CODE:
			onConnectFailed("连接失败");
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.btn_retry, R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry:
			connect();
			break;
		case R.id.ll_btn_left:
		case R.id.btn_left:
			leave();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// from registration the band must be set up: back stays here, as in DeviceListActivity
			if (!isFromRegister) {
				leave();
			}
			// Back is consumed in both cases, so the default finish never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Back to the list: the half-made link is dropped. */
	private void leave() {
		application.unRegisterUIHandler();
		application.unBinder();
		finish();
	}
}
