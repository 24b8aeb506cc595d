package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

/**
 * Reports the threads that SDKs start.
 */
public class ThreadBridge {
    public static void sendThreadReport(String sdk) {
        Logger.d("ThreadBridge", sdk + " started a thread on " + Thread.currentThread().getName());
    }
}
