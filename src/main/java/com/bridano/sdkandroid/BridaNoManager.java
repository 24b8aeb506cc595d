package com.bridano.sdkandroid;

import android.content.Context;

import com.bridano.sdkandroid.core.AdManager;
import com.bridano.sdkandroid.core.BridaNoManagerImpl;
import com.bridano.sdkandroid.core.BridaNoOptions;

/** The SDK's start: an app calls it with its context, its BridaNo app id and its options. */
public final class BridaNoManager {
    private BridaNoManager() {
    }

    /**
     * Each call builds a new manager, and that manager replaces the one AdManager.getInstance
     * returns.
     */
    public static AdManager init(Context context, String appId, BridaNoOptions options) {
        return new VideoAdManager(context, new BridaNoManagerImpl(context, appId, options));
    }
}
