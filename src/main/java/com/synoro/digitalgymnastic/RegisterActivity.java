/*
 * Reads a phone number and checks its form locally with checkPhone. A valid number is passed as
 * the "phone" extra, with isFormResetPwd false, to the image-code activity. The other button
 * switches to login.
 */
package com.synoro.digitalgymnastic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 注册第一步：输入手机号，下一步进入图形验证码页（ValidCodeImageActivity）
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.et_phone)
	private EditText et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	@OnClick({R.id.btn_next_one, R.id.btn_login})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next_one:
			// Trimmed so that surrounding spaces do not fail the format check.
			String phone = et_phone.getText().toString().trim();
			if (checkPhone(this, phone)) {
				Intent intent = new Intent(this, ValidCodeImageActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("isFormResetPwd", false);
				startActivity(intent);
			}
			break;
		case R.id.btn_login:
			startActivity(new Intent(this, LoginActivity.class));
			// Finishing removes this page from the back stack, so pressing back from login does
			// not return here.
			finish();
			break;
		}
	}

	/** 手机号为空或不是11位手机号时提示并返回false */
	static boolean checkPhone(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			Utils.showMessage(context, context.getString(R.string.mobile_insert));
			return false;
		}
		// Requires exactly 11 digits starting with 1: "13800138000" passes, while the 10-digit
		// "1380013800" or any number starting with 2 fails.
		if (!phone.matches("1\\d{10}")) {
			Utils.showMessage(context, context.getString(R.string.error_mobilerule));
			return false;
		}
		return true;
	}
}
