// Stands in for Umeng's com.umeng.common.message.Log: a debug log line.
package com.umeng.common.message;

public class Log {

	public static void a(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
