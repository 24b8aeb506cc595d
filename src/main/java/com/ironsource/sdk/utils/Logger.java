package com.ironsource.sdk.utils;

import android.util.Log;

public class Logger {
    public static void i(String tag, String message) {
        // This writes the message at INFO level under the given tag.
        Log.i(tag, message);
    }
}
