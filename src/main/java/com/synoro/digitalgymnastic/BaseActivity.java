package com.synoro.digitalgymnastic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dorletix.hosa.R;
import com.lidroid.xutils.http.ResponseInfo;
import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.http.INetResult;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.MyProgressDialog;

/**
 * Base of the app's screens. It sets no content view: each screen injects its own after
 * super.onCreate. While alive a screen is listed in HikoDigitalgyApplication.map, so logout
 * can finish them all. The request callbacks are defaults the screens call with super.
 */
public class BaseActivity extends Activity implements INetResult {
	protected HikoDigitalgyApplication application;
	/** The signed-in customer as stored when the screen was created. */
	protected Customer customer;
	private MyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (HikoDigitalgyApplication) getApplication();
		customer = LocalDataUtils.readCustomer(this);
		HikoDigitalgyApplication.map.put(getClass().getName(), this);
	}

	@Override
	protected void onDestroy() {
		showProgress(this, false);
		if (HikoDigitalgyApplication.map.get(getClass().getName()) == this) {
			HikoDigitalgyApplication.map.remove(getClass().getName());
		}
		super.onDestroy();
	}

	/** Shows or hides the loading dialog ("加载中...."). */
	public void showProgress(Context context, boolean show) {
		showProgressWithText(context, show, null);
	}

	public void showProgressWithText(Context context, boolean show, String text) {
		if (show) {
			if (progressDialog == null) {
				progressDialog = new MyProgressDialog(context, R.style.ProgressHUD);
			}
			progressDialog.setMessage(text);
			if (!isFinishing()) {
				progressDialog.show();
			}
		} else if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onRequestSuccess(int code) {
	}

	@Override
	public void onRequestSuccess(ResponseInfo responseInfo) {
	}

	@Override
	public void onNoConnect() {
		showProgress(this, false);
		Utils.showMessage(this, getString(R.string.no_connect_str));
	}

	/** The request failed: the spinner goes and the server's (or the network's) message shows. */
	@Override
	public void onRequestFaild(String type, String message) {
		showProgress(this, false);
		Utils.showMessage(this, message);
	}

	@Override
	public void onResponseReceived(int requestCode) {
	}
}
