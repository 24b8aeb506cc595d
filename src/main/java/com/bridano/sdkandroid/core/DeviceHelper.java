package com.bridano.sdkandroid.core;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceHelper {
    /** True on a device that the system marks as low on memory. */
    public static boolean isLowPerformance(Context context) {
        // Uses only the system's low-RAM flag, not the memory free right now.
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }
}
