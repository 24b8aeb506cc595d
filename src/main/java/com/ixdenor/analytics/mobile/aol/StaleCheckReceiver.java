/*
 * Broadcast receiver bound to one ViewabilityTracker that refreshes it on each broadcast and stops
 * it once it has gone stale. onReceive applies the SDK-enabled gate, location monitoring and
 * timing around onReceiveInternal. A refresh failure is caught and passed to ErrorReporter, and
 * the staleness test still runs afterwards.
 */
package com.ixdenor.analytics.mobile.aol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;

final class StaleCheckReceiver
        extends BroadcastReceiver {
    private ViewabilityTracker tracker;

    private StaleCheckReceiver(final ViewabilityTracker viewabilityTracker, StartTimeStats stats) {
        super();
        this.tracker = viewabilityTracker;
        stats.stopMeasure("Lcom/ixdenor/analytics/mobile/aol/j$4;-><init>(Lcom/ixdenor/analytics/mobile/aol/j;)V");
    }

    public void onReceiveInternal(final Context context, final Intent intent) {
        try {
            this.tracker.refresh();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // Stale means more than 30000 ms since lastUpdateTime. For example, an update at t=1000
        // and a broadcast at t=31001 give 30001 and stop the tracker, while a gap of exactly 30000
        // does not. lastUpdateTime is read after refresh, so a value changed by refresh is the one
        // compared.
        if (System.currentTimeMillis() - this.tracker.lastUpdateTime > 1000 * 30) {
            this.tracker.stop();
        }
    }

    StaleCheckReceiver(final ViewabilityTracker viewabilityTracker) {
        // startConstruction runs as an argument, so its logging and measurement start come before
        // the superclass constructor, and the tracker is passed on with the stats.
        this(viewabilityTracker, startConstruction());
    }

    // SafeDK bookkeeping that has to run before the superclass constructor.
    private static StartTimeStats startConstruction() {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/aol/j$4;-><init>(Lcom/ixdenor/analytics/mobile/aol/j;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/aol/j$4;-><init>(Lcom/ixdenor/analytics/mobile/aol/j;)V");
        DexBridge.startMeasureIfSDKEnabled("com.ixdenor.analytics|Lcom/ixdenor/analytics/mobile/aol/j$4;-><init>(Lcom/ixdenor/analytics/mobile/aol/j;)V");
        return instance;
    }

    public final void onReceive(final Context context, final Intent intent) {
        Logger.d("MoatAnalytics|SafeDK: Execution> Lcom/ixdenor/analytics/mobile/aol/j$4;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.ixdenor.analytics")) {
            return;
        }
        LocationBridge.monitorLocationAccess("com.ixdenor.analytics", intent, "onReceive");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.ixdenor.analytics",
                "Lcom/ixdenor/analytics/mobile/aol/j$4;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        onReceiveInternal(context, intent);
        instance.stopMeasure("Lcom/ixdenor/analytics/mobile/aol/j$4;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
