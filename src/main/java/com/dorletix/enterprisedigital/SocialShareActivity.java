/*
 * Reads the image path from the "filePath" intent extra, shows that image, and registers it once
 * as the share media of the social-share controller. Each share button then posts that same media
 * to its platform. The local button instead copies the file into the public Pictures folder.
 */
package com.dorletix.enterprisedigital;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.utils.FileUtil;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 分享页：显示 filePath 指向的图片（睡眠页或分享编辑页生成），经友盟分享到各平台，或保存到本地相册
 */
@ContentView(R.layout.activity_socialshare)
public class SocialShareActivity extends BaseActivity {

	@ViewInject(R.id.iv_share)
	ImageView iv_share;

	String filePath;
	/**
	 * Built at field initialization, so it exists before onCreate sets its media.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the ImageView is used, since the field is null until injection fills it.
		ViewUtils.inject(this);
		filePath = getIntent().getStringExtra("filePath");
		// BitmapFactory.decodeFile returns null for a file it cannot decode, and the view then
		// shows no image.
		iv_share.setImageBitmap(BitmapFactory.decodeFile(filePath));
		// Set once here, so every later share() posts this same image without passing it again.
		mController.setShareMedia(new UMImage(this, new File(filePath)));
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_share_weixin_friend, R.id.btn_share_weixin_space, R.id.btn_share_qq_friend,
			R.id.btn_share_qq_space, R.id.btn_share_wlweibo, R.id.btn_share_local })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_btn_left:
			finish();
			break;
		case R.id.btn_share_weixin_friend:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.btn_share_weixin_space:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.btn_share_qq_friend:
			share(SHARE_MEDIA.QQ);
			break;
		case R.id.btn_share_qq_space:
			share(SHARE_MEDIA.QZONE);
			break;
		case R.id.btn_share_wlweibo:
			share(SHARE_MEDIA.SINA);
			break;
		case R.id.btn_share_local:
			saveToAlbum();
			break;
		default:
			break;
		}
	}

	private void share(SHARE_MEDIA platform) {
		// The listener shows the progress indicator when posting starts and hides it on
		// completion, whatever the result.
		mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				showProgress(SocialShareActivity.this, true);
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				showProgress(SocialShareActivity.this, false);
				// Only code 200 counts as success; any other code shows the "cannot share to this
				// platform" message.
				Utils.showMessage(SocialShareActivity.this, eCode == 200 ? "分享成功" : "分享失败，暂时无法分享到该平台");
			}
		});
	}

	/** 复制到系统相册目录（Pictures） */
	private void saveToAlbum() {
		// mkdirs' result is not checked; if the folder cannot be made, the copy below fails and is
		// reported through the IOException branch.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The copy keeps the source file's name, so the user is shown the path under Pictures.
		File target = new File(dir, new File(filePath).getName());
		try {
			// A missing source file throws FileNotFoundException, an IOException, so it ends in
			// the "save failed" message.
			FileUtil.copy(new FileInputStream(filePath), target);
			Utils.showMessage(this, "已保存到 " + target.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			Utils.showMessage(this, "保存失败");
		}
	}
}
