package com.dexloader;

import android.content.Context;

/**
 * Stand-in for the outside dexloader SDK's configuration: keeps what init was given.
 */
public class SdkConfig {
    public static Context context;
    public static String appId;
    public static String mode;

    public static void init(Context context, String appId, String mode) {
        SdkConfig.context = context;
        SdkConfig.appId = appId;
        SdkConfig.mode = mode;
    }
}
