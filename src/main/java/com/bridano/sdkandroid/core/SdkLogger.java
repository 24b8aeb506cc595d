package com.bridano.sdkandroid.core;

import android.util.Log;

public class SdkLogger {
    public enum LogLevel { LOG_INFO, LOG_ERROR }

    public static void log(boolean enabled, String tag, String msg, LogLevel level) {
        // With logging disabled the message is dropped entirely.
        if (!enabled) {
            return;
        }
        // Any level other than LOG_ERROR logs at info.
        if (level == LogLevel.LOG_ERROR) {
            Log.e(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
