// Stands in for Umeng social's UMSsoHandler: a platform's sign-in, added to the config; no platform sign-in screen exists here.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {

	final SHARE_MEDIA platform;
	final int requestCode;

	/** The app id and key would identify the app to the platform; nothing checks them here. */
	UMSsoHandler(Activity activity, String appId, String appKey, SHARE_MEDIA platform) {
		this.platform = platform;
		this.requestCode = 5650 + platform.ordinal();
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().add(this);
	}

	/** The answer of the platform's sign-in screen; none is started here, so there is nothing to finish. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.w("UMSsoHandler", platform + ": no sign-in in progress (result " + resultCode + ")");
	}
}
