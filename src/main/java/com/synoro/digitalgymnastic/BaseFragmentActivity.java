package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.synoro.digitalgymnastic.entitiy.Customer;
import com.synoro.digitalgymnastic.utils.LocalDataUtils;

/**
 * Base of the screens that host pages (support fragments). Like BaseActivity, it is listed in
 * HikoDigitalgyApplication.map while alive and sets no content view.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HikoDigitalgyApplication.map.put(getClass().getName(), this);
	}

	@Override
	protected void onDestroy() {
		if (HikoDigitalgyApplication.map.get(getClass().getName()) == this) {
			HikoDigitalgyApplication.map.remove(getClass().getName());
		}
		super.onDestroy();
	}

	/** The signed-in customer as stored. */
	public Customer getCustomer() {
		return LocalDataUtils.readCustomer(this);
	}
}
