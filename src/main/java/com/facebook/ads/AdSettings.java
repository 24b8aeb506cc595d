package com.facebook.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The ad settings the app ships. */
public class AdSettings {
    /** The app's meta-data setting that turns test mode on ("true"). */
    public static final String TEST_MODE = "com.facebook.ads.TestMode";

    public static boolean isTestMode(Context context) {
        return isOn(context, TEST_MODE);
    }

    /** Whether the app's meta-data setting {@code key} is "true". */
    public static boolean isOn(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // The string form is compared, so both a boolean true and the string "true" count; any
            // other value, or no meta-data, counts as off.
            return metaData != null && "true".equals(String.valueOf(metaData.get(key)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the setting counts as off.
            return false;
        }
    }
}
