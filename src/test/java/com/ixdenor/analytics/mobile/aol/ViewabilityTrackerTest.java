package com.ixdenor.analytics.mobile.aol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Restricting the broadcast to this package keeps it to the app's own receivers. Idling the
     * main looper delivers it before the caller asserts anything.
     */
    private void send(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateStopsStaleTrackersAndKeepsRefreshedOnes() {
        // This time is 31 s in the past, which the update treats as stale. The recent tracker
        // keeps the fresh time that startTracking gave it.
        long old = System.currentTimeMillis() - 31_000;
        ViewabilityTracker detached = new ViewabilityTracker(new View(app));
        detached.startTracking();
        detached.lastUpdateTime = old;
        ViewabilityTracker recent = new ViewabilityTracker(new View(app));
        recent.startTracking();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View ad = new View(activity);
        activity.setContentView(ad);
        // Idling lets the activity lay out the ad view on screen before its tracker starts, so the
        // update can measure full exposure.
        shadowOf(Looper.getMainLooper()).idle();
        ViewabilityTracker shown = new ViewabilityTracker(ad);
        shown.startTracking();
        shown.lastUpdateTime = old;

        send(ViewabilityTracker.ACTION_UPDATE);
        assertFalse(detached.isTracking());
        assertTrue(recent.isTracking());
        assertTrue(shown.isTracking());
        assertTrue(shown.lastUpdateTime > old);
        assertEquals(1f, shown.exposure, 0);
        assertEquals(2, ShadowLog.getLogsForTag("ErrorReporter").size());
    }

    @Test
    public void retryRestartsTracking() {
        ViewabilityTracker tracker = new ViewabilityTracker(new View(app));
        tracker.startTracking();
        // A zero update time shows that the retry broadcast stamped a fresh one.
        tracker.lastUpdateTime = 0;
        send(ViewabilityTracker.ACTION_RETRY);
        assertTrue(tracker.isTracking());
        assertTrue(tracker.lastUpdateTime > 0);
        // Exactly one receiver stays registered for the retry action, so restarting does not stack
        // registrations.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(ViewabilityTracker.ACTION_RETRY)).size());
    }
}
