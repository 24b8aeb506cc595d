package com.mobvista.msdk.base.utils;

import android.util.Log;

/** The SDK's logger. */
public class LogUtil {
    public static void info(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log rejects a null message.
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable t) {
        // The message falls back to "null" when the throwable has none. t itself must not be null.
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
