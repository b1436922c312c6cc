/*
 * Shows the image from the image_url extra through the BitmapUtils from UtilBitmapHelp and closes
 * on a tap.
 */
package com.synoro.digitalgymnastic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.synoro.digitalgymnastic.utils.UtilBitmapHelp;
import com.dorletix.hosa.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 大图：image_url 的图片，加载中与失败时显示 defaultID；点一下关闭
 */
@ContentView(R.layout.activity_image_detail)
public class ImageDetailPage extends BaseActivity {
	@ViewInject(R.id.iv_image)
	private ImageView iv_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// The placeholder falls back to img_default_pic when no defaultID extra is given.
		int defaultID = getIntent().getIntExtra("defaultID", R.mipmap.img_default_pic);
		BitmapUtils bit = UtilBitmapHelp.getInstance();
		// These defaults are set on the BitmapUtils instance itself, so they also apply to later
		// loads through that same instance.
		bit.configDefaultLoadingImage(defaultID);
		bit.configDefaultLoadFailedImage(defaultID);
		bit.display(iv_image, getIntent().getStringExtra("image_url"));
	}

	@OnClick({ R.id.iv_image })
	public void onClick(View v) {
		finish();
	}
}
