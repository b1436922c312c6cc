/*
 * Takes a phone number and an expected code from the previous step and validates the typed code
 * and password locally. It then sends either a reset-password request or a register request
 * through BaseDao. The reply arrives in onRequestSuccess, which saves the login info using the
 * hashed password kept in a field and moves on to the login flow.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 短信验证码与密码：注册（register）或找回密码（resetPassword），
 * 读取 ValidCodeImageActivity 传来的 mobile、isFormResetPwd、vertifyCode
 */
@ContentView(R.layout.activity_validcode)
public class ValidCodeActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.tv_phone_number)
	private TextView tv_phone_number;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	@ViewInject(R.id.et_new_password)
	private EditText et_new_password;
	@ViewInject(R.id.et_password_ok)
	private EditText et_password_ok;
	private String mobile, vertifyCode, password;
	private boolean isFormResetPwd;
	private BaseDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mobile = getIntent().getStringExtra("mobile");
		isFormResetPwd = getIntent().getBooleanExtra("isFormResetPwd", false);
		vertifyCode = getIntent().getStringExtra("vertifyCode");
		// The same screen serves both flows: this extra decides the title and, on submit, which
		// request is sent.
		title.setText(isFormResetPwd ? R.string.pwd_resset : R.string.register);
		tv_phone_number.setText(getString(R.string.validcode_sended) + mobile);
		dao = new BaseDao(this, this);
	}

	@OnClick({R.id.ll_btn_left, R.id.btn_submit})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_btn_left:
			finish();
			break;
		case R.id.btn_submit:
			// The code is trimmed but the passwords are not, so spaces count as password
			// characters.
			String code = et_code.getText().toString().trim();
			String pwd = et_new_password.getText().toString();
			if (TextUtils.isEmpty(code)) {
				Utils.showMessage(this, getString(R.string.validcode_input_blank));
			} else if (!TextUtils.equals(code, vertifyCode)) {
				Utils.showMessage(this, getString(R.string.validcode_input_error));
			} else if (pwd.length() == 0) {
				Utils.showMessage(this, getString(R.string.pwdisnull));
			} else if (pwd.length() < 6 || pwd.length() > 18) {
				Utils.showMessage(this, getString(R.string.error_pwd));
			} else if (!pwd.equals(et_password_ok.getText().toString())) {
				Utils.showMessage(this, getString(R.string.error_pwd_input));
			} else {
				// Only the MD5 hash is kept and sent, and the same value is saved as login info on
				// success.
				password = Utils.md5(pwd);
				showProgress(this, true);
				if (isFormResetPwd) {
					dao.resetPassword(mobile, password, code);
				} else {
					dao.register(mobile, password, code);
				}
			}
			break;
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		// Every success code is handled the same way, because this screen sends only one request.
		super.onRequestSuccess(requestCode);
		showProgress(this, false);
		LocalDataUtils.saveLoginInfo(this, mobile, password);
		if (isFormResetPwd) {
			Utils.showMessage(this, getString(R.string.suss_pwd_set));
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			Customer customer = dao.getCustomer();
			LocalDataUtils.saveCustomer(this, customer);
			LocalDataUtils.saveLoginInfo(this, true);
			Utils.showMessage(this, getString(R.string.suss_reg));
			startActivity(LoginActivity.nextPage(this, customer));
		}
		finish();
	}
}
