package com.synoro.digitalgymnastic.tools;

import android.app.Activity;

import com.dorletix.hosa.R;

/**
 * Screen change animations, called right after startActivity.
 */
public class AnimUtil {

	/** The new screen comes up from the bottom, the old one leaves at the top. */
	public static void intentPushUp(Activity activity) {
		activity.overridePendingTransition(R.anim.push_bot_in, R.anim.push_top_out);
	}

	/** The new screen slides in from the side. */
	public static void intentSlidIn(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
