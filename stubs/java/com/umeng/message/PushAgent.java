// Stands in for Umeng push's PushAgent: there is no push service here, so it takes the handlers it is given and delivers nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	public static PushAgent getInstance(Context context) {
		return new PushAgent();
	}

	public void setDebugMode(boolean debugMode) {
	}

	public void setMessageHandler(UmengMessageHandler messageHandler) {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
	}
}
