package io.voodoo.paper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerProxyActivityTest {
    /**
     * Runs the proxy through its whole start and returns the intent it started, or null if it
     * started none.
     */
    private Intent launch(Intent intent) {
        UnityPlayerProxyActivity proxy = Robolectric.buildActivity(UnityPlayerProxyActivity.class, intent).setup().get();
        return shadowOf(proxy).getNextStartedActivity();
    }

    @Test
    public void forwardsExtrasToThePlayerWithoutAnimation() {
        Intent next = launch(new Intent(Intent.ACTION_MAIN).putExtra("level", 3).putExtra("skin", "red"));
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        // Masks out this one flag, so other flags the proxy may add don't fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
        assertEquals(3, next.getIntExtra("level", 0));
        assertEquals("red", next.getStringExtra("skin"));
    }

    @Test
    public void startsThePlayerWithNoExtrasWhenLaunchedWithout() {
        Intent next = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        // No extras in means none out; an empty bundle here would fail.
        assertNull(next.getExtras());
    }
}
