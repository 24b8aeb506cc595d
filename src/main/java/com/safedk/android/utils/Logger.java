package com.safedk.android.utils;

import android.util.Log;

/**
 * SafeDK's log, onto android.util.Log. A one-argument message "<Sdk>|SafeDK: <Kind>> <signature>"
 * is logged under the tag before its '|'.
 */
public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String msg) {
        int bar = msg.indexOf('|');
        Log.d(bar > 0 ? msg.substring(0, bar) : TAG, bar > 0 ? msg.substring(bar + 1) : msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
