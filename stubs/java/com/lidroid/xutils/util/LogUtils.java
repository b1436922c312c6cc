// Stands in for xUtils 2's LogUtils: logs under the calling class's name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String msg) {
		String className = new Throwable().getStackTrace()[1].getClassName();
		Log.e(className.substring(className.lastIndexOf('.') + 1), msg);
	}
}
