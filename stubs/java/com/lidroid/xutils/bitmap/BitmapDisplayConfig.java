// Stands in for xUtils 2's BitmapDisplayConfig: the settings one BitmapUtils.display call runs with.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

	private final int loadingImage;
	private final int loadFailedImage;
	private final Bitmap.Config bitmapConfig;
	private final BitmapSize bitmapMaxSize;

	/** bitmapMaxSize null: decoded at the image's own size. */
	public BitmapDisplayConfig(int loadingImage, int loadFailedImage, Bitmap.Config bitmapConfig, BitmapSize bitmapMaxSize) {
		this.loadingImage = loadingImage;
		this.loadFailedImage = loadFailedImage;
		this.bitmapConfig = bitmapConfig;
		this.bitmapMaxSize = bitmapMaxSize;
	}

	public int getLoadingImage() {
		return loadingImage;
	}

	public int getLoadFailedImage() {
		return loadFailedImage;
	}

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}
}
