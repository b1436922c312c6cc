// Stands in for Umeng social's UMImage: an image file to share.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

	private final File file;

	public UMImage(Context context, File file) {
		this.file = file;
	}

	/** The file's path (UMSocialService logs what it was asked to share). */
	@Override
	public String toString() {
		return file.getPath();
	}
}
