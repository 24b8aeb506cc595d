package com.obsadex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/** Hands each PACKAGE_ADDED broadcast to a PackageCacheLoader. */
public class PackageAddedReceiver extends BroadcastReceiver {
    /**
     * Registers a receiver when the app starts: since Android 8 PACKAGE_ADDED reaches only
     * receivers registered at run time, and only with the package scheme.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new PackageAddedReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(new PackageAddedReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new PackageCacheLoader(intent);
    }
}
