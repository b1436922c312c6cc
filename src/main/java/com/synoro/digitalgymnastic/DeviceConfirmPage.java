package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.Constants;
import com.synoro.digitalgymnastic.utils.Contants;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.utils.UtilsSharePreference;

/**
 * 绑定手环：the band connected in DeviceConnectActivity ("DEVICENAME"; "1" = from registration)
 * is bound to this phone on "确认绑定": the band gets the bind command, and its MAC and type name
 * are stored as the bound band; then the home screen opens (WHERE_FROM = this page).
 */
@ContentView(R.layout.activity_deviceconfirm)
public class DeviceConfirmPage extends BaseActivity implements UIHandler {
	private static final String TAG = "DeviceConfirmPage";
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.tv_device_name)
	private TextView tv_device_name;
	private BeanBluetoothDevice mDevice;
	private boolean isFromRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		btn_left.setImageResource(R.mipmap.back_login_3x);
		mDevice = (BeanBluetoothDevice) getIntent().getSerializableExtra("DEVICENAME");
		isFromRegister = getIntent().getBooleanExtra("1", false);
		tv_device_name.setText(mDevice.getName() + "  " + mDevice.getMac());
		application.registerUIHandler(this);
	}

	/** The band's own answer to the bind command (BLE_BIND_CODE), when its maker sends one. */
	@Override
	public void handlerUI(Message msg) {
		if (msg.what == BLEDataType.BLE_BIND_CODE) {
			UtilLog.e(TAG, "band bind result " + msg.obj);
		}
	}

	@OnClick({ R.id.btn_connect2bond, R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_connect2bond:
			bind();
			break;
		case R.id.ll_btn_left:
		case R.id.btn_left:
			leave();
			break;
		default:
			break;
		}
	}

	/** The server binds the band to the signed-in customer first (bindBand); onRequestSuccess goes on. */
	private void bind() {
		showProgress(this, true);
		new BaseDao(this, this).bindBand(Utils.disposeAdress(mDevice.getMac()));
	}

	@Override
	public void onRequestSuccess(int code) {
		showProgress(this, false);
		application.bindUser();
		application.bindMAC = mDevice.getMac();
		application.name = Constants.getDeviceName(UtilsSharePreference.getInstance().getNeedScanDeviceType());
		LocalDataUtils.saveBindMAC(this, application.bindMAC);
		LocalDataUtils.saveBindName(this, application.name);
		LocalDataUtils.saveConnectedInfo(this, true);
		Utils.showMessage(this, "绑定成功");
		application.unRegisterUIHandler();
		LocalDataUtils.setWhereFrom(this, Contants.FROM_DEVICE_CONFIRM_PAGE);
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// from registration the band must be set up: back stays here, as in DeviceListActivity
			if (!isFromRegister) {
				leave();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Not bound: the link is dropped. */
	private void leave() {
		application.unRegisterUIHandler();
		application.unBinder();
		finish();
	}
}
