/*
 * Publishes a diary made of text, a photo, or both. A photo picked from the gallery is copied into
 * the cache directory and handed to ActivityRotatePicture, and the rotated file comes back as the
 * imagePath extra through onCreate or onNewIntent. Text alone is sent with saveDiary and no image.
 * With a photo the image is uploaded first; when that request (16) succeeds the diary is saved
 * with the returned URL, and the screen finishes once the save (88) succeeds.
 */
package com.synoro.digitalgymnastic;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.activity.ActivityRotatePicture;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.FileUtil;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 发布日记：文字与照片（imagePath，由 ActivityRotatePicture 转好方向）；有照片先 uploadImage 再 saveDiary。
 * 没有照片时点照片框从相册选一张，转到 ActivityRotatePicture，它再带着照片打开本页：本页 singleTask（见 manifest），
 * 开着的本页回到前面，onNewIntent 取照片，已写的文字留着。文字和照片都没有时不发布。
 */
@ContentView(R.layout.activity_diary_publish)
public class DiaryPublishActivity extends BaseActivity {
	private static final int PICK_PHOTO = 1;

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.iv_photo)
	private ImageView iv_photo;
	@ViewInject(R.id.ed_idea)
	private EditText ed_idea;

	private BaseDao dao;
	/**
	 * Local file of the photo to publish; empty or null means text only.
	 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		title.setText(getString(R.string.diary_publish));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		dao = new BaseDao(this, this);
		showPhoto(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showPhoto(intent);
	}

	private void showPhoto(Intent intent) {
		// Each intent overwrites imagePath with its own extra; the preview is updated only when a
		// path is present.
		imagePath = intent.getStringExtra("imagePath");
		if (!TextUtils.isEmpty(imagePath)) {
			iv_photo.setImageBitmap(BitmapFactory.decodeFile(imagePath));
		}
	}

	@OnClick({ R.id.ll_btn_left, R.id.btn_left, R.id.iv_photo, R.id.btn_publish })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_photo:
			Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, PICK_PHOTO);
			break;
		case R.id.btn_publish:
			String idea = ed_idea.getText().toString().trim();
			// The text is trimmed, so whitespace alone counts as empty.
			if (TextUtils.isEmpty(idea) && TextUtils.isEmpty(imagePath)) {
				Utils.showMessage(this, getString(R.string.diary_empty));
			} else if (TextUtils.isEmpty(imagePath)) {
				showProgress(this, true);
				dao.saveDiary(idea, null);
			} else {
				showProgress(this, true);
				dao.uploadImage(imagePath);
			}
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// A timestamped name gives each pick its own cache file.
		File file = new File(getCacheDir(), "diary_" + System.currentTimeMillis() + ".jpg");
		try {
			FileUtil.copy(getContentResolver().openInputStream(data.getData()), file);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 转好方向后 ActivityRotatePicture 带着照片回到本页（onNewIntent）
		startActivity(new Intent(this, ActivityRotatePicture.class).putExtra("imagePath", file.getPath()));
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		if (requestCode == 16) {
			// The text is read again here, so an edit made during the upload is what gets saved
			// with the image URL.
			dao.saveDiary(ed_idea.getText().toString().trim(), dao.getImageUrl());
		} else if (requestCode == 88) {
			// The dialog stays up across both requests and is hidden only after the save.
			showProgress(this, false);
			Utils.showMessage(this, getString(R.string.diary_published));
			finish();
		}
	}
}
