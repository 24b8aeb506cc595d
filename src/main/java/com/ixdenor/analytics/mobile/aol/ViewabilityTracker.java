package com.ixdenor.analytics.mobile.aol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

/**
 * Tracks how much of one ad view is on screen. While tracking, the app's update broadcasts
 * refresh it (ACTION_UPDATE, stopping it once stale) and restart it (ACTION_RETRY).
 */
public class ViewabilityTracker {
    public static final String ACTION_UPDATE = "com.ixdenor.analytics.mobile.aol.UPDATE";
    public static final String ACTION_RETRY = "com.ixdenor.analytics.mobile.aol.RETRY";

    private final View view;
    private final Context context;
    /**
     * Non-null exactly while tracking. isTracking() reads only this field, so both receivers are
     * set and cleared together.
     */
    private BroadcastReceiver staleCheckReceiver;
    private BroadcastReceiver retryReceiver;

    /** The share of the view's area on screen at the last refresh, 0 to 1. */
    public float exposure;
    /**
     * Wall-clock millis of the last start or refresh.
     */
    public long lastUpdateTime;

    public ViewabilityTracker(View view) {
        this.view = view;
        // The application context registers the receivers, so they outlive the view's activity
        // until stop() unregisters them.
        this.context = view.getContext().getApplicationContext();
    }

    public boolean isTracking() {
        return staleCheckReceiver != null;
    }

    public void startTracking() {
        // A second start would register both receivers twice.
        if (isTracking()) {
            return;
        }
        lastUpdateTime = System.currentTimeMillis();
        staleCheckReceiver = new StaleCheckReceiver(this);
        retryReceiver = new RetryReceiver(this);
        register(staleCheckReceiver, ACTION_UPDATE);
        register(retryReceiver, ACTION_RETRY);
    }

    private void register(BroadcastReceiver receiver, String action) {
        // From Android 13 a runtime-registered receiver must state whether other apps may send to
        // it. These take no broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }
    }

    /**
     * Measures the view's share on screen; throws when the view is not in a window.
     */
    public void refresh() {
        if (!view.isAttachedToWindow()) {
            throw new IllegalStateException("Tracked view is not attached to a window");
        }
        Rect visible = new Rect();
        // Cast before multiplying so the product is not taken in int.
        long area = (long) view.getWidth() * view.getHeight();
        // Zero area, a hidden view or one wholly off screen gives 0. For example, a 100x200 view
        // showing 100x50 gives 5000/20000 = 0.25.
        exposure = area > 0 && view.isShown() && view.getGlobalVisibleRect(visible)
                ? Math.min(1f, (float) visible.width() * visible.height() / area) : 0f;
        lastUpdateTime = System.currentTimeMillis();
    }

    public void stop() {
        if (!isTracking()) {
            return;
        }
        context.unregisterReceiver(staleCheckReceiver);
        context.unregisterReceiver(retryReceiver);
        staleCheckReceiver = null;
        retryReceiver = null;
    }

    public static void restartTracking(ViewabilityTracker tracker) {
        // Stop first, since startTracking() returns at once while tracking and would not
        // re-register.
        tracker.stop();
        tracker.startTracking();
    }
}
