package com.mobvista.msdk.base.utils;

public class StringUtil {
    public static boolean isNotEmpty(String s) {
        // Only null and the zero-length string are empty; whitespace counts as content.
        return s != null && s.length() > 0;
    }
}
