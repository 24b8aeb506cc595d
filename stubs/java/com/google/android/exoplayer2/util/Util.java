// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: its utilities.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public class Util {
    /** The application's name followed by the platform's version. */
    public static String getUserAgent(Context context, String applicationName) {
        // Unlike ExoPlayer, this stub leaves out the app's version name and the ExoPlayerLib
        // version.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
