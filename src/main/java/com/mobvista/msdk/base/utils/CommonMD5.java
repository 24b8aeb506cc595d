package com.mobvista.msdk.base.utils;

import java.security.MessageDigest;

public class CommonMD5 {
    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String getMD5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // Masking to 0..255 gives two hex digits per byte, e.g. byte -1 becomes "ff" and
                // 10 becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure yields an empty string, never null.
            return "";
        }
    }
}
