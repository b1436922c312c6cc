/*
 * Creates one shared xUtils BitmapUtils that caches images on external storage, in a folder named
 * after the app-name string. init must run before getInstance, which throws otherwise.
 */
package com.synoro.digitalgymnastic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dorletix.hosa.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;

public class UtilBitmapHelp {
	private static BitmapUtils bitmapUtils;

	/**
	 * The constructor exists only to set the static field; the instance itself is discarded.
	 */
	private UtilBitmapHelp(Context cxt) {
		String imageCachePath = Environment.getExternalStorageDirectory() + "/" + cxt.getString(R.string.app_name) + "/image";

		bitmapUtils = new BitmapUtils(cxt, imageCachePath);
		bitmapUtils.configDefaultShowOriginal(false);
		// RGB_565 stores 2 bytes per pixel instead of 4, and decoded images are limited to the
		// screen size.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(cxt));

		bitmapUtils.configThreadPoolSize(5);
	}

	public static synchronized void init(Context cxt) {
		// init is synchronized, so calls racing on this check create only one BitmapUtils.
		if (bitmapUtils == null) {
			new UtilBitmapHelp(cxt);
		}
	}

	public static BitmapUtils getInstance() {
		if (bitmapUtils == null) {
			throw new RuntimeException("please init first!");
		}
		return bitmapUtils;
	}

}
