// Stands in for Umeng push's UTrack: would report message clicks and dismissals to the push service; here it logs them.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static final String TAG = "UTrack";

	public static UTrack getInstance(Context context) {
		return new UTrack();
	}

	public void trackMsgClick(UMessage msg) {
		Log.d(TAG, "click " + msg.title);
	}

	public void trackMsgDismissed(UMessage msg) {
		Log.d(TAG, "dismissed " + msg.title);
	}
}
