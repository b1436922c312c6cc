/*
 * Shows a guide page in a WebView by loading the agreements/RateHealth.html path under
 * HttpConnectUtils.image_ip, with a title bar whose back button closes the screen.
 */
package com.synoro.digitalgymnastic;

import com.synoro.digitalgymnastic.http.HttpConnectUtils;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * <p>功能:心率运动引导页<br>
 * </p>
 *
 */
@ContentView(R.layout.activity_heart_sports)
public class ActivityHeartSports extends BaseActivity {

	@ViewInject(R.id.webView)
	private WebView mWebView;
	/**头部TextView*/
	@ViewInject(R.id.title)
	private TextView mTitle;
	/**头部返回按钮*/
	@ViewInject(R.id.btn_left)
	private ImageView mBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initTitle();
		// The address is the server base followed by a fixed relative path, so only
		// HttpConnectUtils.image_ip changes where the page comes from.
		String _url = HttpConnectUtils.image_ip + "agreements/RateHealth.html";
		mWebView.loadUrl(_url);
	}
	/**
	 * 初始化头部
	 */
	private void initTitle() {
		mTitle.setText(R.string.string_heart_sport);
		mTitle.setTextColor(this.getResources().getColor(R.color.device_rel_text_normal));
		mBack.setImageResource(R.mipmap.back_login_3x);
	}
	/**
	 * Only the back button is bound here; any other id falls to the default case and does nothing.
	 */
	@OnClick({R.id.btn_left})
	public void onClick(View aView) {
		switch (aView.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}
}
