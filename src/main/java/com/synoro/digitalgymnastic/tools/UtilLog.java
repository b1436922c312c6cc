/*
 * Debug logging helper: when isDebug is true, e writes an error-level entry under one fixed tag
 * and wraps the caller's tag and message in plus-sign markers.
 */
package com.synoro.digitalgymnastic.tools;

import android.util.Log;

public class UtilLog {
    public static boolean isDebug = true;
    private static String TAG = "peldatec";
    public static void e(String pTag, String pMessage) {
        if (isDebug) {
            Log.e(TAG, pTag + "++++++++++  " + pMessage + "  ++++++++++");
        }
    }
}
