package com.ixdenor.analytics.mobile.aol;

import android.util.Log;

/**
 * Reports the errors of viewability tracking.
 */
class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    /**
     * Only logs the error and does not rethrow it, so the caller carries on.
     */
    static void report(Exception e) {
        Log.e(TAG, "Viewability tracking error", e);
    }
}
