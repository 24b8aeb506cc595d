package com.inmobi.signals;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The signals settings, read from the app's settings (manifest meta-data).
 */
public class SignalsConfig {
    public static final String WIFI_SCAN_LIMIT = "com.inmobi.signals.WifiScanLimit";
    /**
     * The singleton is created eagerly. update changes this one shared instance for every caller.
     */
    private static final SignalsConfig instance = new SignalsConfig();

    public final WifiConfig wifiConfig = new WifiConfig();

    public static class WifiConfig {
        public final ScanConfig scanConfig = new ScanConfig();
    }

    public static class ScanConfig {
        /** Flags: 1 drops the SSIDs, 2 leaves out the access points that opt out. */
        public int scanLimit = 2;
    }

    public static SignalsConfig getInstance() {
        return instance;
    }

    public void update(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing bundle or a missing key leaves the current limit unchanged, 2 unless set
            // before.
            Object scanLimit = metaData == null ? null : metaData.get(WIFI_SCAN_LIMIT);
            if (scanLimit != null) {
                // toString accepts both integer and string meta-data. A non-numeric value throws
                // NumberFormatException, which the catch below does not cover.
                wifiConfig.scanConfig.scanLimit = Integer.parseInt(scanLimit.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the current settings
        }
    }
}
