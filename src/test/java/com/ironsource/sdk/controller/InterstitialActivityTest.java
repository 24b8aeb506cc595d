package com.ironsource.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;

import com.safedk.android.SafeDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import testing.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {
    @Test
    public void logsItsLifecycleWhenEnabledAndFinishesWhenDeactivated() throws Exception {
        // This throws if the activity is not in the manifest, which fails the test early.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), InterstitialActivity.class), 0);
        ActivityController<InterstitialActivity> shown = Robolectric.buildActivity(InterstitialActivity.class,
                new Intent("com.supersonicads.show")).setup();
        assertFalse(shown.get().isFinishing());
        shown.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shown.pause();
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("ControllerActivity").forEach(log -> logged.add(log.msg));
        // Exactly these three messages, in this order.
        assertEquals(List.of("onCreate", "onResume", "onPause"), logged);
        // The single touch gives exactly one log line.
        assertEquals(1, ShadowLog.getLogsForTag("DetectTouchUtils").size());

        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "com.supersonicads");
        // On the deactivation list, the activity finishes during its own setup.
        assertTrue(Robolectric.buildActivity(InterstitialActivity.class).setup().get().isFinishing());
    }
}
