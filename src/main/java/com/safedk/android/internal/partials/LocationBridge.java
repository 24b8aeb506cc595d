package com.safedk.android.internal.partials;

import android.content.Intent;

import com.safedk.android.SafeDK;
import com.safedk.android.utils.Logger;

/**
 * Location gate: on for an SDK unless SafeDK's com.safedk.LocationDisabled setting lists it.
 */
public class LocationBridge {
    private static final String TAG = "LocationBridge";

    public static boolean isLocationEnabled(String sdk) {
        return !SafeDK.getInstance().isListed("com.safedk.LocationDisabled", sdk);
    }

    public static void monitorLocationAccess(String sdk, String provider, String api) {
        Logger.d(TAG, sdk + " accessed location of " + provider + " through " + api);
    }

    public static void monitorLocationAccess(String sdk, Intent intent, String callback) {
        Logger.d(TAG, sdk + " received " + (intent == null ? null : intent.getAction()) + " in " + callback);
    }
}
