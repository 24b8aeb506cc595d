package com.facebook.ads.internal.k;

import android.util.Log;

/** Reports error records to the log. */
public class ErrorReporter {
    public static void a(ErrorRecord error) {
        Log.e("FBAudienceNetwork", error.b, error.a);
    }
}
