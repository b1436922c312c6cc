/*
 * Shows a static explanation layout, and its only handler closes the activity when the back
 * control is tapped.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.view.View;

import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 睡眠说明（睡眠页的星星打开）：深睡、浅睡和睡眠质量的含义
 */
@ContentView(R.layout.activity_sleep_define)
public class SleepDefineActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	/**
	 * Only ll_btn_left is bound, so any call here just finishes the activity.
	 */
	@OnClick({ R.id.ll_btn_left })
	public void onClick(View v) {
		finish();
	}
}
