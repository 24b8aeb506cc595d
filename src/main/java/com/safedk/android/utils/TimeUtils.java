package com.safedk.android.utils;

public class TimeUtils {
    /**
     * A time in milliseconds as a Unix timestamp in seconds.
     */
    public static long toTimestamp(long millis) {
        return millis / 1000;
    }
}
