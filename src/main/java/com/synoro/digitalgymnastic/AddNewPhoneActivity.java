/*
 * Lets the user enter a new mobile number, request an SMS code for it and submit both to bind or
 * change the account's phone. Tapping the code button checks the number, keeps it in phone, asks
 * the server for a code and starts a 60-second countdown that hides the button. Submitting sends
 * the kept number and the four-digit code, plus the verifyCode extra from the previous step when
 * the screen was opened for an already bound phone. On success the stored customer gets the new
 * number and the account screen is brought back with the number and login type.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 新手机号：取验证码后提交。已绑定手机（isBoundPhone）时换绑 changePhone（带原手机号的 verifyCode），
 * 否则绑定 bindPhone。成功后保存手机号并回到账号管理。
 */
@ContentView(R.layout.activity_new_phone)
public class AddNewPhoneActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;
	@ViewInject(R.id.tv_count_down)
	private TextView tv_count_down;
	@ViewInject(R.id.ll_count_down)
	private LinearLayout ll_count_down;
	@ViewInject(R.id.et_code)
	private EditText et_code;

	/**
	 * Set from the isBoundPhone extra: true sends changePhone with oldVerifyCode and false sends
	 * bindPhone; it also picks the title.
	 */
	private boolean isBoundPhone;
	private String oldVerifyCode;
	/**
	 * Set only by the get-code tap, so submit uses the number a code was requested for, not
	 * whatever the field holds later.
	 */
	private String phone;
	private BaseDao baseDao;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		isBoundPhone = getIntent().getBooleanExtra("isBoundPhone", false);
		oldVerifyCode = getIntent().getStringExtra("verifyCode");
		title.setText(isBoundPhone ? "更换手机号" : "绑定手机号");
		title.setTextColor(getResources().getColor(R.color.black));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		ll_count_down.setVisibility(View.GONE);
		baseDao = new BaseDao(this, this);
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_get_code, R.id.btn_submit })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_btn_left:
			finish();
			break;
		case R.id.btn_get_code:
			phone = et_phone.getText().toString().trim();
			// A valid number is 1 followed by ten digits, eleven in all, e.g. 13812345678;
			// anything else, including inner spaces, gets a message instead of a request.
			if (!phone.matches("1\\d{10}")) {
				Utils.showMessage(this, getString(TextUtils.isEmpty(phone) ? R.string.mobile_insert : R.string.error_mobilerule));
			} else {
				baseDao.GetVerifyCode(phone, "1");
				// Ticks every second for 60 seconds: onTick shows the remaining whole seconds
				// (59000 ms shows 59), and onFinish brings the button back relabelled for
				// resending.
				countDownTimer = new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						btn_get_code.setVisibility(View.GONE);
						ll_count_down.setVisibility(View.VISIBLE);
						tv_count_down.setText("" + millisUntilFinished / 1000);
					}

					@Override
					public void onFinish() {
						btn_get_code.setVisibility(View.VISIBLE);
						btn_get_code.setText("重新发送");
						ll_count_down.setVisibility(View.GONE);
					}
				}.start();
			}
			break;
		case R.id.btn_submit:
			String code = et_code.getText().toString().trim();
			// phone stays null until a code has been requested, so a submit before that asks for
			// the number.
			if (phone == null) {
				Utils.showMessage(this, getString(R.string.mobile_insert));
			} else if (code.length() != 4) {
				Utils.showMessage(this, getString(code.isEmpty() ? R.string.validcode_input_blank : R.string.validcode_input_error));
			} else {
				showProgress(this, true);
				if (isBoundPhone) {
					baseDao.changePhone(phone, code, oldVerifyCode);
				} else {
					baseDao.bindPhone(phone, code);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		showProgress(this, false);
		// 74 answers the change request and 75 the bind request, as the message chosen below
		// shows; any other code leaves the screen as it is.
		if (requestCode == 74 || requestCode == 75) {
			// The locally stored customer is updated so later screens that read it see the new
			// number.
			Customer c = LocalDataUtils.readCustomer(this);
			c.phone = phone;
			LocalDataUtils.saveCustomer(this, c);
			Utils.showMessage(this, requestCode == 74 ? "更换成功" : "绑定成功");
			String thirdType = LocalDataUtils.getThirdLoginFlag(this);
			Intent intent = new Intent(this, ActivityAccount.class);
			intent.putExtra("isBoundPhone", true);
			// An empty third-party login flag is passed on as "0".
			intent.putExtra("thirdType", TextUtils.isEmpty(thirdType) ? "0" : thirdType);
			intent.putExtra("phoneNumber", phone);
			// With CLEAR_TOP an account screen already in the task is reused and the screens above
			// it are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps ticks from touching views after the screen is gone; the timer is null
		// when no code was requested.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
