package com.facebook.ads.internal.k;

import android.util.Log;

/** Reports error records to the log. */
public class c {
    public static void a(b error) {
        Log.e("FBAudienceNetwork", error.b, error.a);
    }
}
