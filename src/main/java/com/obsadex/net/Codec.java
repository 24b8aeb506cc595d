package com.obsadex.net;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The encoding of a request's p parameter and of the server's answers: URL-safe Base64 of UTF-8. */
public class Codec {
    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String decode(String s) {
        return new String(Base64.decode(s.trim(), Base64.URL_SAFE), StandardCharsets.UTF_8);
    }
}
