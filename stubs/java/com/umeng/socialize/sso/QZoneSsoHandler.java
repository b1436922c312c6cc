// Stands in for Umeng social's QZoneSsoHandler: sign-in with QQ Zone.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(activity, appId, appKey, SHARE_MEDIA.QZONE);
	}
}
