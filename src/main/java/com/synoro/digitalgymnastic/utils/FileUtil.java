package com.synoro.digitalgymnastic.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its pictures, and copying a picture into a file.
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

	/** Copies in to target; both streams are closed, also when a read or write fails. */
	public static void copy(InputStream in, File target) throws IOException {
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
