/*
 * Shows a failure screen with two exits. Retry opens the rope binding activity and closes this
 * one, while either back control only closes it.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synoro.digitalgymnastic.activity.bound.ActivityBoundRope;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 跳绳连接失败的页面：ActivityRopeConnect 连接中跳绳断开时打开。"重新搜索"回到跳绳搜索页，返回关闭本页。
 */
@ContentView(R.layout.activity_rope_con_failed)
public class RopeDeviceFailedPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.btn_retry, R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retry:
			startActivity(new Intent(this, ActivityBoundRope.class));
			// Finished so that the failure page is not left behind the new search on the back
			// stack.
			finish();
			break;
		case R.id.ll_btn_left:
		case R.id.btn_left:
			finish();
			break;
		}
	}
}
