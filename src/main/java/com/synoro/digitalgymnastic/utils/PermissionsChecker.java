/*
 * Stores the application context taken from the given context, not the context itself.
 */
package com.synoro.digitalgymnastic.utils;

import android.content.Context;

public class PermissionsChecker {
	private final Context mContext;

	public PermissionsChecker(Context context) {
		mContext = context.getApplicationContext();
	}
}
