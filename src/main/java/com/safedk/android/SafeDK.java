package com.safedk.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.safedk.android.utils.Logger;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

/**
 * SafeDK's state: the application context and the settings that the app ships as meta-data in its
 * manifest (com.safedk.DebugMode, com.safedk.DeactivatedToggles and the per-feature switches).
 */
public class SafeDK {
    private static final String TAG = "SafeDK";
    public static final String DEACTIVATED_TOGGLES = "com.safedk.DeactivatedToggles";
    private static final SafeDK instance = new SafeDK();

    private volatile Context context;
    private volatile Bundle settings = new Bundle();

    public static SafeDK getInstance() {
        return instance;
    }

    /**
     * Keeps the application context and (re)reads SafeDK's settings from the manifest.
     */
    public static void start(Context context) {
        instance.context = context.getApplicationContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            instance.settings = metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Failed to read settings", e);
        }
        Logger.d(TAG, "Started, deactivated toggles: " + instance.getDeactivatedToggles());
    }

    public Context getApplicationContext() {
        return context;
    }

    public boolean isDebugMode() {
        return settings.getBoolean("com.safedk.DebugMode");
    }

    public JSONArray getDeactivatedToggles() {
        return new JSONArray(getList(DEACTIVATED_TOGGLES));
    }

    /**
     * True when the comma-separated setting lists the SDK key.
     */
    public boolean isListed(String setting, String sdkKey) {
        return getList(setting).contains(sdkKey);
    }

    private List<String> getList(String setting) {
        String value = settings.getString(setting, "").trim();
        return value.isEmpty() ? Arrays.<String>asList() : Arrays.asList(value.split("\\s*,\\s*"));
    }
}
