/*
 * Broadcast receiver bound to one ViewabilityTracker that restarts tracking for it when a
 * broadcast arrives. onReceive applies the SDK-enabled gate, records the intent for location
 * monitoring and times onReceiveInternal. onReceiveInternal hands the stored tracker to
 * ViewabilityTracker.restartTracking. Exceptions from that call are caught and passed to
 * ErrorReporter.report, so they do not leave onReceive. The tracker is supplied at construction
 * and kept for the receiver's life.
 */
package com.ixdenor.analytics.mobile.aol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;

final class RetryReceiver
        extends BroadcastReceiver {
    /**
     * Set once in the private constructor and only read afterwards.
     */
    private ViewabilityTracker tracker;

    private RetryReceiver(final ViewabilityTracker viewabilityTracker, StartTimeStats stats) {
        super();
        this.tracker = viewabilityTracker;
        stats.stopMeasure("Lcom/ixdenor/analytics/mobile/aol/j$5;-><init>(Lcom/ixdenor/analytics/mobile/aol/j;)V");
    }

    public void onReceiveInternal(final Context context, final Intent intent) {
        try {
            ViewabilityTracker.restartTracking(this.tracker);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    RetryReceiver(final ViewabilityTracker viewabilityTracker) {
        // startConstruction runs as an argument, so its logging and measurement start come before
        // the superclass constructor. The tracker travels alongside the stats into the private
        // constructor.
        this(viewabilityTracker, startConstruction());
    }

    // SafeDK bookkeeping that has to run before the superclass constructor.
    private static StartTimeStats startConstruction() {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/aol/j$5;-><init>(Lcom/ixdenor/analytics/mobile/aol/j;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/aol/j$5;-><init>(Lcom/ixdenor/analytics/mobile/aol/j;)V");
        DexBridge.startMeasureIfSDKEnabled("com.ixdenor.analytics|Lcom/ixdenor/analytics/mobile/aol/j$5;-><init>(Lcom/ixdenor/analytics/mobile/aol/j;)V");
        return instance;
    }

    public final void onReceive(final Context context, final Intent intent) {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/aol/j$5;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // When the SDK key is disabled, the broadcast is dropped before the intent is recorded,
        // timing starts or the tracker is touched.
        if (!DexBridge.isSDKEnabled("com.ixdenor.analytics")) {
            return;
        }
        LocationBridge.monitorLocationAccess("com.ixdenor.analytics", intent, "onReceive");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.ixdenor.analytics",
                "Lcom/ixdenor/analytics/mobile/aol/j$5;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        onReceiveInternal(context, intent);
        instance.stopMeasure("Lcom/ixdenor/analytics/mobile/aol/j$5;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
