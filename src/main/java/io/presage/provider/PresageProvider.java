package io.presage.provider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The app's Presage settings, meta-data of its manifest. */
public class PresageProvider {
    public static final String KEY = "io.presage.Key";
    public static final String SERVER_URL = "io.presage.ServerUrl";

    /** The app's Presage key. */
    public static String getKey(Context context) {
        return getSetting(context, KEY);
    }

    /** The setting of that name, null when the app ships none. */
    public static String getSetting(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none. A value that is not a string also
            // gives null from getString.
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
