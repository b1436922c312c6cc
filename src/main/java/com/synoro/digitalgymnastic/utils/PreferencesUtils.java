/*
 * Static typed reads and writes on one private settings file, opened by name on each call.
 * UtilsSharePreference uses the same file name, so its keys and these share one namespace and must
 * not collide. Every write goes through commit, which writes to disk on the caller's thread before
 * returning.
 */
package com.synoro.digitalgymnastic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.synoro.digitalgymnastic.entitiy.AllRemind;

/**
 * The app's settings file (shared_prefs/digitalgymnastic.xml, Contants.SHAREPATH).
 */
public class PreferencesUtils {
	private static final String NAME = "digitalgymnastic";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return sp(context).getString(key, defaultValue);
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/** -1 when nothing is stored under key. */
	public static int getInt(Context context, String key) {
		return sp(context).getInt(key, -1);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return sp(context).getBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	/** The three reminders as the server sent them, kept as JSON; null when none is stored. */
	public static AllRemind getAllRemind(Context context, String key) {
		// Gson gives null for the null text of a missing entry; a new Gson is made on each call.
		return new Gson().fromJson(sp(context).getString(key, null), AllRemind.class);
	}

	public static void putAllRemind(Context context, String key, AllRemind allRemind) {
		// Stored as one JSON string under key, replacing any earlier value.
		sp(context).edit().putString(key, new Gson().toJson(allRemind)).commit();
	}
}
