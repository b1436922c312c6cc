// Stands in for Umeng social's UMSocialService: no sign-in platform can be reached here, so a sign-in ends cancelled, user info is not available and nothing can be shared.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SocializeConfig;

public class UMSocialService {

	/** The status getPlatformInfo and postShare report: the platform could not be reached. */
	private static final int STATUS_NOT_AVAILABLE = 503;

	private static final String TAG = "UMSocialService";
	private final String descriptor;
	private UMImage shareMedia;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/** Starts and at once ends cancelled: there is no platform app or service to sign in with. */
	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		Log.w(TAG, descriptor + ": sign-in with " + platform + " is not available");
		listener.onStart(platform);
		listener.onCancel(platform);
	}

	/** The picture the next postShare sends. */
	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	/** Starts and at once ends with STATUS_NOT_AVAILABLE: no platform can be reached to share to. */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		Log.w(TAG, descriptor + ": sharing " + shareMedia + " to " + platform + " is not available");
		listener.onStart();
		listener.onComplete(platform, STATUS_NOT_AVAILABLE, null);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		listener.onComplete(STATUS_NOT_AVAILABLE, null);
	}
}
