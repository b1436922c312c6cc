/*
 * Confirms the user's current phone number with a verification code before moving on to
 * AddNewPhoneActivity. The number and the bound flag arrive as intent extras. The get-code button
 * asks BaseDao for a code and starts a 60-second countdown that swaps the button for a timer, and
 * submit sends a four-character code to be checked. Results arrive in onRequestSuccess, where
 * request 66 keeps the received code and request 67 opens the next screen with the number, the
 * flag and a code.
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

import com.synoro.digitalgymnastic.entitiy.VerifyCode;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.tools.UtilLog;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_old_phone)
public class OldPhoneActivity extends BaseActivity{
	@ViewInject(R.id.ll_btn_left)
	private LinearLayout ll_btn_left;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.tv_phone_number)
	private TextView tv_phone_number;
	@ViewInject(R.id.btn_get_code)
	private Button btn_get_code;
	@ViewInject(R.id.tv_count_down)
	private TextView tv_count_down;
	@ViewInject(R.id.ll_count_down)
	private LinearLayout ll_count_down;
	@ViewInject(R.id.et_code)
	private EditText et_code;
	/**
	 * Both come from the launching intent in init and are passed on to AddNewPhoneActivity;
	 * isBoundPhone is false when the extra is absent.
	 */
	private String phoneNumber;
	private boolean isBoundPhone;
	private BaseDao baseDao;
	/**
	 * Set only by a request-66 success, so it stays null until a code has been received in this
	 * instance.
	 */
	private VerifyCode verifyCode;
	/**
	 * The running countdown; it is replaced on each get-code tap and cancelled in onDestroy.
	 */
	private MyCountDown countDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}
	private void init(){
		title.setText("验证当前手机号");
		title.setTextColor(getResources().getColor(R.color.black));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		isBoundPhone = getIntent().getBooleanExtra("isBoundPhone",false);
		tv_phone_number.setText(ActivityAccount.setNumber(phoneNumber));
		baseDao = new BaseDao(this, this);
		// Starts with the get-code button visible and the countdown hidden; MyCountDown swaps
		// them.
		btn_get_code.setVisibility(View.VISIBLE);
		btn_get_code.setText("获取验证码");
		ll_count_down.setVisibility(View.GONE);
	}
	@OnClick({R.id.ll_btn_left,R.id.btn_get_code,R.id.btn_submit})
	public void onClick(View view){
		switch(view.getId()){
			case R.id.ll_btn_left:
				finish();
				break;
			case R.id.btn_get_code:
				// The countdown starts as soon as the request is sent, without waiting for its
				// result, and any running timer is cancelled first so that two timers never update
				// the same views.
				baseDao.GetVerifyCode(phoneNumber, "2");
				if(countDown != null){
					countDown.cancel();
				}
				// Runs for 60000 ms with a tick every 1000 ms.
				countDown = new MyCountDown(60000, 1000);
				countDown.start();
				break;
			case R.id.btn_submit:
				String code = et_code.getText().toString();
				// The length is checked on the trimmed text, so " 1234 " passes while "123" shows
				// the error message and an empty field shows the blank message.
				if(!TextUtils.isEmpty(code) && code.trim().length()==4){
					// The progress indicator stays up until onRequestSuccess hides it.
					showProgress(this,true);
					baseDao.CheckVerifyCode(phoneNumber,"1",code);
					
				}else{
					if(TextUtils.isEmpty(code)){
						Utils.showMessage(this,getString(R.string.validcode_input_blank));
					}else{
						Utils.showMessage(this,getString(R.string.validcode_input_error));
					}
				}
				break;
			default:
				break;
		}
	}
	
	class MyCountDown extends CountDownTimer {

		public MyCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_code.setVisibility(View.GONE);
			ll_count_down.setVisibility(View.VISIBLE);
			// Integer division truncates, so a tick with 59500 ms left shows 59.
			tv_count_down.setText("" + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			btn_get_code.setVisibility(View.VISIBLE);
			btn_get_code.setText("重新发送");
			ll_count_down.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		// The progress indicator is hidden for every successful request, including the code
		// request that never showed it.
		this.showProgress(this, false);
		Intent intent = null;
		switch(requestCode){
			case 66: // 获取验证码成功
				verifyCode = baseDao.getVerifyCode();
				UtilLog.e("", "-----verifycode received");
				break;
			case 67: // 验证码校验成功
				intent = new Intent(OldPhoneActivity.this,AddNewPhoneActivity.class);
				intent.putExtra("isBoundPhone", isBoundPhone);
				intent.putExtra("phoneNumber",phoneNumber);
				// Uses verifyCode from an earlier 66 success in this same instance, otherwise the
				// code that was just checked.
				intent.putExtra("verifyCode",verifyCode != null ? verifyCode.getVerifyCode().trim() : et_code.getText().toString().trim());
				UtilLog.e("", "-----verifyCode checked");
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from changing this activity's views after it is
		// destroyed.
		if(countDown != null){
			countDown.cancel();
			countDown = null;
		}
		super.onDestroy();
	}
}
