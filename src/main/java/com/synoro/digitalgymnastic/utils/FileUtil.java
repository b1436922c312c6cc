package com.synoro.digitalgymnastic.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its pictures.
 */
public class FileUtil {

	/** The app's folder on the external storage when it is mounted, else its internal files folder. */
	public static String getStoragePathIfMounted(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(null);
		}
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	/** A new file for one photo (camera shot or compressed copy): <storage>/camera/IMG_<time>.jpg. */
	public static File getCaptureFile(Context context) {
		File dir = new File(getStoragePathIfMounted(context), "camera");
		dir.mkdirs();
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
