// Stands in for Umeng push's UmengNotificationClickHandler: what a tap on a push notification does (the stand-in push service delivers none).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
