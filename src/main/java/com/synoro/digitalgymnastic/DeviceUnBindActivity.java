/*
 * Shows the band's current firmware version next to the latest one and starts the firmware upgrade
 * on confirmation. The layout's unbind button is relabelled 立即升级 and calls
 * application.startBondUpdate; every other control simply closes the screen.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 手环固件页（MyWatchFragment1 在有新固件时打开，extra "unbind" 总为 false）：显示当前与最新固件版本，
 * 确认后开始升级（application.startBondUpdate）并以 RESULT_OK 返回；取消或返回键直接关闭。
 */
@ContentView(R.layout.activity_deviceunbind)
public class DeviceUnBindActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.tv_version)
	private TextView tv_version;
	@ViewInject(R.id.btn_unbind)
	private Button btn_unbind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		btn_left.setImageResource(R.mipmap.back_login_3x);
		title.setText("固件升级");
		// Both versions come from the application: the current one from application.version and
		// the latest from application.bandVersion, which must be set before this screen opens.
		tv_version.setText("当前固件版本：" + application.version + "\n最新固件版本："
				+ application.bandVersion.getLatestVersion());
		btn_unbind.setText("立即升级");
	}

	@OnClick({ R.id.btn_unbind, R.id.btn_unbind_cancel, R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_unbind:
			application.startBondUpdate();
			// RESULT_OK tells the caller the upgrade was started; every other tap finishes without
			// setting a result.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			finish();
			break;
		}
	}
}
