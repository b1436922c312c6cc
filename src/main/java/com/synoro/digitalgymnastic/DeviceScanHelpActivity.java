/*
 * Shows a static help page about searching for the band, titled 帮助; the only interaction is the
 * back control, which closes it.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 找不到手环时的帮助（手环列表的“帮助”）：搜索手环的注意事项，返回关闭。
 */
@ContentView(R.layout.activity_scanhelp)
public class DeviceScanHelpActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		title.setText("帮助");
		btn_left.setImageResource(R.mipmap.back_login_3x);
	}

	/**
	 * Both the back area and its icon are bound, so a tap on either closes the page.
	 */
	@OnClick({ R.id.ll_btn_left, R.id.btn_left })
	public void onClick(View v) {
		finish();
	}
}
