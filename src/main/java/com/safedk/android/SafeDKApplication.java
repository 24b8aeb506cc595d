package com.safedk.android;

import android.app.Application;

/**
 * Starts SafeDK with the application context before any activity of the app runs.
 */
public class SafeDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SafeDK.start(this);
        com.obsadex.receiver.PackageAddedReceiver.register(this);
    }
}
