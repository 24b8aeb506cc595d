/*
 * Hands the given context and two fixed strings to SdkConfig.init.
 */
package com.norrazo.sqgl.game;

import android.content.Context;

import com.dexloader.SdkConfig;

public class Utils {

    public static void show(Context context) {
        SdkConfig.init(context, "YOUR_APP_ID", "1");
    }
}
