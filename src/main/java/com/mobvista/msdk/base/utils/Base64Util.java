package com.mobvista.msdk.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {
    /** Base64 (no wrap) of the UTF-8 bytes: how JSON values travel as request parameters. */
    public static String encode(String s) {
        // NO_WRAP keeps the output on one line with no trailing newline, so it can go into a URL
        // parameter as is.
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
