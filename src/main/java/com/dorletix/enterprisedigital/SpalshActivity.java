/*
 * Shows the installed app version on a splash screen, then picks the next screen. With a network,
 * after a 200 ms delay it requests the app version and sends a launch report. The version callback
 * then requests the customer, whose callback saves the customer locally and routes by gender. Any
 * failure or lost connection falls back to jump2MainPage. Without a network it shows a message and
 * calls jump2MainPage at once.
 */
package com.dorletix.enterprisedigital;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.GuiderActivity;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.MainActivity;
import com.synoro.digitalgymnastic.MainFragment;
import com.synoro.digitalgymnastic.entitiy.AppVersion;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.http.INetResult;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.NetworkUtil;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * SplashActivity
 */

public class SpalshActivity extends BaseActivity {
       
	private TextView tv_version_code;
	
	
	HikoDigitalgyApplication application;
	Customer customer;
	
	/**
	 * The launch report is sent only for its side effect: every callback is empty, so its outcome
	 * never changes navigation.
	 */
	BaseDao reportDao = new BaseDao(new INetResult() {
		
		@Override
		public void onResponseReceived(int requestCode) {
			
		}
		
		@Override
		public void onRequestSuccess(int requestCode) {
			
		}

		@Override
		public void onRequestSuccess(ResponseInfo responseInfo) {
			
		}

		@Override
		public void onRequestFaild(String errorNo, String errorMessage) {
						
		}

		@Override
		public void onNoConnect() {
			
		}
		
	}, this);
	
	/**
	 * Only request code 4 stores the version. A failed version request still goes on to the
	 * customer request, so a version error does not skip the profile check, while no connection
	 * goes straight to jump2MainPage.
	 */
	BaseDao versionDao = new BaseDao(new INetResult() {

		@Override
		public void onResponseReceived(int requestCode) {
			
		}

		@Override
		public void onRequestSuccess(int requestCode) {
			// 4: app version request
			if(requestCode == 4){
				AppVersion appVersion =versionDao.getAppVersion();
				application.appVersion = appVersion;
				// Chaining here keeps the customer request from starting until the version
				// response has arrived.
				dao.GetCustomer();
			}
		}

		@Override
		public void onRequestSuccess(
				ResponseInfo responseInfo) {
			
		}

		@Override
		public void onRequestFaild(String errorNo, String errorMessage) {
			dao.GetCustomer();
		}

		@Override
		public void onNoConnect() {
			jump2MainPage();
		}
		
	}, this);
	
	BaseDao dao = new BaseDao(new INetResult() {

		@Override
		public void onResponseReceived(int requestCode) {
			
		}

		@Override
		public void onRequestSuccess(int requestCode) {
			// 8: customer request
			if(requestCode == 8){
				Customer customer = dao.getCustomer();
				LocalDataUtils.saveCustomer(SpalshActivity.this, customer);
				
				// An empty gender or "0" counts as an unfinished profile. For example, a gender of
				// "0" opens the message page, while "1" opens the main page.
				if(TextUtils.isEmpty(customer.getGender())||TextUtils.equals("0", customer.getGender()))
				{
					jump2MessagePage();
				} else {
					jump2MainPage();
				}
			}
		}

		@Override
		public void onRequestSuccess(
				ResponseInfo responseInfo) {
			
		}

		@Override
		public void onRequestFaild(String errorNo, String errorMessage) {
			jump2MainPage();
		}

		@Override
		public void onNoConnect() {
			jump2MainPage();
		}
		
	}, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		tv_version_code = (TextView) findViewById(R.id.tv_version_code);
		tv_version_code.setText(getVersion());
		application = (HikoDigitalgyApplication) getApplication();
		// Read before the delayed task runs, because its id chooses which launch report is sent.
		customer = LocalDataUtils.readCustomer(this);
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.isEnabled();
		}
		
		if(NetworkUtil.isNetwork(this)){
			// Version request and report run 200 ms after onCreate, on the thread that created the
			// Handler.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					//Get App Version
					versionDao.GetAppVersion();	
					
					if(!TextUtils.isEmpty(customer.getId())){
						//C-Report
						reportDao.CreportLaunch();
					}else{
						//T-Report
						reportDao.TreportLaunch();
					}
				}
			}, 200);
			
		}else{
			Utils.showNoNetMessage(getApplicationContext(), getString(R.string.no_connect_str));
			jump2MainPage();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}


	private void jump2MainPage(){
		// Every route calls finish(), so this check drops a second route attempt that arrives
		// after the first one.
		if(!this.isFinishing()){
			boolean isLoged = LocalDataUtils.getLoginInfo(this);
			// If not logged in, a stored customer with no id goes to the guide. An unfinished
			// gender goes to the message page, and any other stored customer also goes to the
			// guide.
			if(isLoged){
				Intent intent = new Intent(this,MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				Customer cu = LocalDataUtils.readCustomer(this);
				if(TextUtils.isEmpty(cu.getId())){
					Intent intent = new Intent(this,GuiderActivity.class);
					startActivity(intent);
					finish();
				}else{
					if(TextUtils.isEmpty(cu.getGender())||TextUtils.equals("0", cu.getGender()))
					{
						jump2MessagePage();
					} else {
						Intent intent = new Intent(this,GuiderActivity.class);
						startActivity(intent);
						finish();
					}
				}
				
			}
		}
	}
	private void jump2MessagePage(){
		if(this.isFinishing()){
			return;
		}
		Intent intent = new Intent(this,MainFragment.class);
		// 0 tells the opened screen which page launched it.
		intent.putExtra("fromWhichPage", 0);
		startActivity(intent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Joins the version_name string to the package versionName. Any exception while reading
	 * package info returns the can_not_find_version_name string instead.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return getString(R.string.version_name) + version;
		} catch (Exception e) {
			e.printStackTrace();
			return getString(R.string.can_not_find_version_name);
		}
	}
}
