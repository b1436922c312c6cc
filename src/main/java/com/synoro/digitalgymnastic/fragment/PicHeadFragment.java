/*
 * Lets the user pick a new avatar from the camera or the gallery and uploads it. The request code
 * of the chosen source ties onClick to onActivityResult, and the camera path also shares
 * captureFile between them. A decoded bitmap is shown at once, written to disk and sent with the
 * dao created in onActivityCreated. onRequestSuccess finishes the flow when code 16 answers.
 */
package com.synoro.digitalgymnastic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoro.digitalgymnastic.MainMenuActivity;
import com.synoro.digitalgymnastic.request.BaseDao;
import com.synoro.digitalgymnastic.utils.FileUtil;
import com.synoro.digitalgymnastic.utils.Utils;
import com.synoro.digitalgymnastic.view.CircleImageView;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.InputStream;

/**
 * 我的资料 - 头像：拍照或从相册选图，存为 picHead.jpg 后 uploadImage（请求码 16），
 * 成功后把图片地址交给 MainMenuActivity.setAvatar 并返回我的资料
 */
public class PicHeadFragment extends BaseFragment {
	/**
	 * Tells the two result sources apart in onActivityResult; an OK result with any other code
	 * decodes nothing and ends in the failure message.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.iv_head)
	private CircleImageView iv_head;

	private BaseDao dao;
	/**
	 * Set just before the camera is launched and read back when it returns, because the photo is
	 * written to this file through EXTRA_OUTPUT rather than delivered in the result Intent.
	 */
	private File captureFile;

	@OnClick({ R.id.ll_btn_left, R.id.btn_left, R.id.btn_takepic_camera, R.id.btn_takepic_album })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_takepic_camera:
			captureFile = FileUtil.getCaptureFile(activity);
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
			startActivityForResult(camera, REQUEST_CAMERA);
			break;
		case R.id.btn_takepic_album:
			Intent album = new Intent(Intent.ACTION_PICK);
			album.setType("image/*");
			startActivityForResult(album, REQUEST_ALBUM);
			break;
		// Both back controls land here and leave the page without uploading.
		default:
			((MainMenuActivity) activity).fragmentBack();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for the base class; ViewUtils.inject then binds the @ViewInject fields and the
		// @OnClick handler to this view.
		this.inflater = inflater;
		View v = inflater.inflate(R.layout.pop_image_picker, container, false);
		ViewUtils.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		title.setText(getString(R.string.pichead));
		btn_left.setImageResource(R.mipmap.back_login_3x);
		// The dao reports back to this fragment, which is how onRequestSuccess receives code 16.
		dao = new BaseDao(this, activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker returns quietly, without the failure message.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		try {
			if (requestCode == REQUEST_CAMERA) {
				bitmap = BitmapFactory.decodeFile(captureFile.getPath());
			} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			Utils.showMessage(activity, getString(R.string.pichead_fail));
			return;
		}
		// The preview changes before the upload, so it shows the new picture even if the upload
		// later fails.
		iv_head.setImageBitmap(bitmap);
		showProgress(true);
		// The picture is saved as picHead first because uploadImage takes a file path, not a
		// bitmap.
		dao.uploadImage(Utils.savePic(bitmap, "picHead"));
	}

	@Override
	public void onRequestSuccess(int requestCode) {
		super.onRequestSuccess(requestCode);
		showProgress(false);
		// Other request codes only hide the progress; the page stays open.
		if (requestCode == 16) {
			((MainMenuActivity) activity).setAvatar(dao.getImageUrl());
			((MainMenuActivity) activity).fragmentBack();
		}
	}
}
