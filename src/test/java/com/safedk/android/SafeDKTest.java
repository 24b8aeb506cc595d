package com.safedk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dortara.hapticmediasdk.models.BeyondHapticDataException;
import com.mopub.mobileads.ConfigFiles;
import com.safedk.android.analytics.StartTimeStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SafeDKTest {
    @Test
    public void deactivatedTogglesDisableTheirSdks() {
        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "com.mopub, com.dortara");
        // ConfigFiles is first loaded here, so its static initialiser sees the toggle.
        assertNull(ConfigFiles.VERSION_CODE);
        assertEquals("SafeDK: SDK com.dortara has been disabled", new BeyondHapticDataException("bad data").getMessage());
        assertEquals("[\"com.mopub\",\"com.dortara\"]", SafeDK.getInstance().getDeactivatedToggles().toString());
    }

    @Test
    public void measuresOnlyEnabledSdks() {
        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "com.mopub");
        assertEquals("bad data", new BeyondHapticDataException("bad data").getMessage());
        assertNotNull(StartTimeStats.getInstance().getTotalTime("com.dortara"));
        StartTimeStats.getInstance().stopMeasure("never started");

        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "com.dortara");
        Long before = StartTimeStats.getInstance().getTotalTime("com.dortara");
        new BeyondHapticDataException("bad data");
        assertEquals(before, StartTimeStats.getInstance().getTotalTime("com.dortara"));
    }
}
