/*
 * Shows the photo named by the "imagePath" extra, downsampled to the screen size and turned by its
 * Exif angle, and lets the user rotate it in 90-degree steps. On confirm, the shown bitmap
 * overwrites the same file as a JPEG, and DiaryPublishActivity is opened with that path.
 * mOriginBitmap holds the Exif-corrected base image. Each rotation is computed from that base with
 * the running angle in mCurrentRotate, not from the previous result.
 */
package com.synoro.digitalgymnastic.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synoro.digitalgymnastic.BaseActivity;
import com.synoro.digitalgymnastic.DiaryPublishActivity;
import com.synoro.digitalgymnastic.HikoDigitalgyApplication;
import com.synoro.digitalgymnastic.utils.Utils;
import com.dorletix.hosa.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@ContentView(R.layout.layout_activity_rotate_pic)
public class ActivityRotatePicture extends BaseActivity {

	@ViewInject(R.id.id_image_view_show_pic)
	ImageView mShowPic;

	@ViewInject(R.id.id_image_view_cancle)
	ImageView mCancle;

	@ViewInject(R.id.id_text_ok)
	ImageView mOk;

	@ViewInject(R.id.id_image_view_rotate)
	ImageView mRotate;

	private String mImagePath;
	private Bitmap mBitmap;
	private Bitmap mOriginBitmap;
	private RelativeLayout.LayoutParams mParams;
	/**
	 * The user's added rotation relative to mOriginBitmap, always one of 0, 90, 180 or 270.
	 */
	private int mCurrentRotate;
	private int mPictureDegree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		// 不弹出软键盘
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (getIntent() != null) {
			mImagePath = getIntent().getStringExtra("imagePath");
			if (!TextUtils.isEmpty(mImagePath)) {
				showPic();
			}
		}
	}
	@OnClick({ R.id.id_image_view_cancle, R.id.id_image_view_rotate,
			R.id.id_text_ok })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_image_view_rotate:
			// From 270, one more tap gives 360, which wraps to 0, so four taps bring the image
			// back to the base orientation.
			mCurrentRotate += 90;
			if (mCurrentRotate == 360) {
				mCurrentRotate = 0;
			}
			// Rotating the unchanged base by the full angle means repeated taps do not stack
			// resampling on an already rotated bitmap.
			mBitmap = rotatePicture(mOriginBitmap, mCurrentRotate);
			mShowPic.setImageBitmap(mBitmap);
			break;
		case R.id.id_text_ok:
			// The source file is overwritten before the path is handed on, so the next screen
			// reads the rotated image from the same path.
			saveBmpToPath(mBitmap, mImagePath);
			startActivity(new Intent(this, DiaryPublishActivity.class).putExtra(
					"imagePath", mImagePath));
			finish();
			break;
		case R.id.id_image_view_cancle:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBitmap = null;
		mOriginBitmap = null;
	}
	/**
	 * Builds a new bitmap by applying a rotation matrix to the whole source, without filtering.
	 * The source bitmap is left as it was.
	 */
	public Bitmap rotatePicture(Bitmap pBitmap, int pDegree) {
		// 定义矩阵对象
		Matrix matrix = new Matrix();
		// 设置旋转角度
		matrix.postRotate(pDegree);
		// 得到新的Bitmap
		Bitmap _resizeBitmap = Bitmap.createBitmap(pBitmap, 0, 0,
				pBitmap.getWidth(), pBitmap.getHeight(), matrix, false);
		return _resizeBitmap;
	}

	/**
	 * Returns true only when JPEG compression at quality 100 reports success. A null bitmap or
	 * path returns false without touching any file. A failure to open or write prints the stack
	 * trace and returns false, and the stream is closed in the finally block either way.
	 */
	public boolean saveBmpToPath(Bitmap pBitmap, String pFilePath) {
		boolean _isSave = false;
		if (pBitmap != null && pFilePath != null) {
			File file = new File(pFilePath);
			OutputStream _outputStream = null;
			try {
				_outputStream = new FileOutputStream(file);
				_isSave = pBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						_outputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {// 立即关闭流
					if (_outputStream != null) {
						_outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return _isSave;
	}

	private void showPic() {

		// The image view is sized to the screen dimensions stored on the application.
		mParams = new RelativeLayout.LayoutParams(
				(int) HikoDigitalgyApplication.mWidth,
				(int) HikoDigitalgyApplication.mHeight);
		mShowPic.setLayoutParams(mParams);

		BitmapFactory.Options _option = new BitmapFactory.Options();
		// 允许不加载图片进行压缩,仅仅只是获取参数
		_option.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, this decode fills only outWidth and outHeight in the
		// options, so the sampling ratio can be chosen before any pixels are loaded.
		mBitmap = BitmapFactory.decodeFile(mImagePath, _option);
		// For example, a 3840 by 2160 photo on a 1920 by 1080 screen gives ratios of 2 and 2, so
		// inSampleSize becomes 2 and the decode is 1920 by 1080.
		int _heightRatio = (int) Math.ceil(_option.outHeight
				/ HikoDigitalgyApplication.mHeight);
		int _widthRatio = (int) Math.ceil(_option.outWidth
				/ HikoDigitalgyApplication.mWidth);
		// Downsampling happens only when the image is larger than the screen in both directions.
		// An image that exceeds only one dimension is decoded at full size, and the larger ratio
		// wins otherwise.
		if (_heightRatio > 1 && _widthRatio > 1) {
			if (_heightRatio > _widthRatio) {
				// 设置压缩比例
				_option.inSampleSize = _heightRatio;
			} else {
				_option.inSampleSize = _widthRatio;
			}
		}
		_option.inJustDecodeBounds = false;
		// 获取压缩后的图片
		mBitmap = BitmapFactory.decodeFile(mImagePath, _option);
		// 读取照片的Exif信息的旋转角度
		mPictureDegree = Utils.readPictureDegree(mImagePath);

		// Any non-zero Exif angle is turned by that angle, and mCurrentRotate starts at 0 since
		// the base bitmap is already corrected.
		if (mPictureDegree != 0) {
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.postRotate(mPictureDegree); // 按Exif角度旋转
			mCurrentRotate = 0;
			// This Exif correction filters the result, unlike rotatePicture, and replaces mBitmap
			// with the turned copy.
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
					mBitmap.getHeight(), matrix, true);
			mShowPic.setImageBitmap(mBitmap);
		} else {
			mCurrentRotate = 0;
			mShowPic.setImageBitmap(mBitmap);
		}
		// Whatever is shown at this point becomes the base that later rotate taps start from.
		mOriginBitmap = mBitmap;
	}

	

}
