package com.safedk.android.internal.partials;

import com.safedk.android.SafeDK;

/**
 * Notification gate: on for an SDK unless SafeDK's com.safedk.NotificationsDisabled setting lists it.
 */
public class NotificationsBridge {
    public static boolean isNotificationsEnabled(String sdk) {
        return !SafeDK.getInstance().isListed("com.safedk.NotificationsDisabled", sdk);
    }
}
