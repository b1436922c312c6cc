// Stands in for Umeng social's UMQQSsoHandler: sign-in with QQ.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(activity, appId, appKey, SHARE_MEDIA.QQ);
	}

	/** The page that QQ shares would link to; nothing is shared here. */
	public void setTargetUrl(String targetUrl) {
	}
}
