package com.safedk.android.analytics.devices;

import com.safedk.android.utils.Logger;

/**
 * Reports the exceptions that SafeDK's own work runs into.
 */
public class ExceptionReporter {
    private static final String TAG = "SafeDKExceptions";

    public void reportException(Throwable t) {
        Logger.e(TAG, "SafeDK exception", t);
    }
}
