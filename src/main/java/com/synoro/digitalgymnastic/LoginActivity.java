/*
 * Signs a user in with phone and password and routes the other entry buttons. Login checks the
 * phone with RegisterActivity.checkPhone, requires a password and sends its MD5. On success the
 * customer and credentials are saved, and nextPage chooses between profile completion and the home
 * screen. Forgotten password goes to ValidCodeImageActivity with the phone and a reset flag, and
 * register replaces this screen with RegisterActivity.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
 * 手机号+密码登录；忘记密码经图形验证码、短信验证码页重设密码
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.ed_phone_email)
	private EditText ed_phone_email;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	private BaseDao dao;
	private String phone, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		dao = new BaseDao(this, this);
		// Pre-fills the field with the login info stored by an earlier sign-in.
		ed_phone_email.setText(LocalDataUtils.readLoginInfo(this));
	}

	@OnClick({R.id.btn_login, R.id.btn_forget_pwd, R.id.btn_register})
	public void onClick(View v) {
		// Read before the switch because both login and forgot-password need it.
		phone = ed_phone_email.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_login:
			if (!RegisterActivity.checkPhone(this, phone)) {
				break;
			}
			if (TextUtils.isEmpty(et_password.getText().toString())) {
				Utils.showMessage(this, getString(R.string.pwdisnull));
				break;
			}
			// 与修改密码一样，密码以md5发送
			password = Utils.md5(et_password.getText().toString());
			showProgressWithText(this, true, getString(R.string.logining));
			dao.login(phone, password);
			break;
		case R.id.btn_forget_pwd:
			if (RegisterActivity.checkPhone(this, phone)) {
				Intent intent = new Intent(this, ValidCodeImageActivity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("isFormResetPwd", true);
				startActivity(intent);
			}
			break;
		case R.id.btn_register:
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
			break;
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		showProgress(this, false);
		// No request code is checked: login is the only request this screen sends, so any success
		// means signed in.
		Customer customer = dao.getCustomer();
		LocalDataUtils.saveCustomer(this, customer);
		LocalDataUtils.saveLoginInfo(this, true);
		// Stores the phone and the hashed password, next to the logged-in flag set just before.
		LocalDataUtils.saveLoginInfo(this, phone, password);
		Utils.showMessage(this, getString(R.string.suss_login));
		startActivity(nextPage(this, customer));
		finish();
	}

	/** 性别未设置时先完善资料（MainFragment），否则进入首页 */
	static Intent nextPage(android.content.Context context, Customer customer) {
		// A gender that is null, empty or "0" counts as unset; a new account with gender "0", for
		// example, goes to MainFragment with fromWhichPage 0.
		if (TextUtils.isEmpty(customer.getGender()) || TextUtils.equals("0", customer.getGender())) {
			Intent intent = new Intent(context, MainFragment.class);
			intent.putExtra("fromWhichPage", 0);
			return intent;
		}
		return new Intent(context, MainActivity.class);
	}
}
