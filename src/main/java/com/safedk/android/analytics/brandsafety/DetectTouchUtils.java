package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

import com.safedk.android.utils.Logger;

/**
 * Logs the touches on ad activities.
 */
public class DetectTouchUtils {
    public static void activityOnTouch(MotionEvent event) {
        Logger.d("DetectTouchUtils", "Touch on ad activity: " + event);
    }
}
