package com.bridano.sdkandroid.core;

import android.content.Context;

/** The app's BridaNo session: its context, app id and options. */
public class BridaNoManagerImpl {
    /**
     * Static: every new session replaces it, and it stays null until the first one is made.
     */
    private static Context context;
    private final String appId;
    private final BridaNoOptions options;

    public BridaNoManagerImpl(Context context, String appId, BridaNoOptions options) {
        // The application context, which outlives any activity passed in.
        BridaNoManagerImpl.context = context.getApplicationContext();
        this.appId = appId;
        this.options = options;
    }

    public static Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public BridaNoOptions getOptions() {
        return options;
    }
}
