package com.inmobi.signals.wifi;

/**
 * Reads the flags of the wifi scan limit and filters the scanned access points.
 */
public class WifiUtils {
    private static final int FILTER_BIT = 2;
    // Access points whose owners opt out of location collection name themselves so.
    private static final String OPT_OUT_SUFFIX = "_nomap";

    public static boolean computeFilter(int scanLimit) {
        return computeFlag(scanLimit, FILTER_BIT);
    }

    public static boolean computeFlag(int scanLimit, int bit) {
        // Every bit in the mask must be set. With scanLimit 3 and bit 2, 3 & 2 = 2 gives true.
        return (scanLimit & bit) == bit;
    }

    public static boolean isExcluded(boolean filter, String ssid) {
        // The suffix match is case-sensitive. A null SSID is never excluded.
        return filter && ssid != null && ssid.endsWith(OPT_OUT_SUFFIX);
    }

    /**
     * The MAC text "aa:bb:cc:dd:ee:ff" as the number it spells.
     */
    public static long convertBssid(String bssid) {
        // Non-hex text throws NumberFormatException. For example, "00:00:00:00:01:0a" gives 266.
        return Long.parseLong(bssid.replace(":", ""), 16);
    }
}
