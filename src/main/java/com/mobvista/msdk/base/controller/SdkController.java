package com.mobvista.msdk.base.controller;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.safedk.android.SafeDK;

/**
 * The SDK inside the app: the application context (the one the app starts SafeDK with, before
 * any of its activities) and the app's settings, meta-data of its manifest.
 */
public class SdkController {
    public static final String APP_ID = "com.mobvista.msdk.AppId";
    public static final String APP_KEY = "com.mobvista.msdk.AppKey";
    /** The ad server: settings, campaigns, videos, reports. */
    public static final String SERVER_URL = "com.mobvista.msdk.ServerUrl";
    /** The authorities the app grants the SDK, comma-separated. */
    public static final String AUTHORITIES = "com.mobvista.msdk.Authorities";

    private static final SdkController instance = new SdkController();

    public static SdkController getInstance() {
        return instance;
    }

    /** The application context. */
    public Context getContext() {
        // Every setting read goes through this context.
        return SafeDK.getInstance().getApplicationContext();
    }

    /** The app id. */
    public String getAppId() {
        return getSetting(APP_ID);
    }

    /** The app key. */
    public String getAppKey() {
        return getSetting(APP_KEY);
    }

    public String getSetting(String key) {
        Context context = getContext();
        try {
            // Read from the manifest on every call, not cached.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            // A numeric value comes back as its String.valueOf text, and a missing key gives null.
            return value != null ? String.valueOf(value) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
