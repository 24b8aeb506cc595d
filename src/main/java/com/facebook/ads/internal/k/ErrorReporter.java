package com.facebook.ads.internal.k;

import android.util.Log;

/** Reports error records to the log. */
public class ErrorReporter {
    public static void report(ErrorRecord error) {
        // Logged at error level under the SDK tag, together with the throwable's stack trace.
        Log.e("FBAudienceNetwork", error.message, error.error);
    }
}
