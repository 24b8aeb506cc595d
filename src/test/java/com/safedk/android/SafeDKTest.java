package com.safedk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dortara.hapticmediasdk.models.BeyondHapticDataException;
import com.facebook.ads.VideoStartReason;
import com.facebook.ads.internal.view.component.CtaButton;
import com.facebook.ads.internal.view.component.TextContainer;
import com.mopub.mobileads.ConfigFiles;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.Set;

import testing.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SafeDKTest {
    @Test
    public void deactivatedTogglesDisableTheirSdks() {
        // The toggle list is comma separated with spaces, and both entries take effect.
        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "com.mopub, com.dortara");
        // ConfigFiles is first loaded here, so its static initialiser sees the toggle.
        assertNull(ConfigFiles.VERSION_CODE);
        // A disabled SDK's exception carries a fixed message naming the SDK in place of its own
        // message.
        assertEquals("SafeDK: SDK com.dortara has been disabled", new BeyondHapticDataException("bad data").getMessage());
        // Toggles keep their order and lose the spaces after the commas.
        assertEquals("[\"com.mopub\",\"com.dortara\"]", SafeDK.getInstance().getDeactivatedToggles().toString());
    }

    @Test
    public void measuresOnlyEnabledSdks() {
        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "com.mopub");
        assertEquals("bad data", new BeyondHapticDataException("bad data").getMessage());
        // With com.dortara enabled, creating one of its exceptions records start time for it.
        assertNotNull(StartTimeStats.getInstance().getTotalTime("com.dortara"));
        // Stopping a measure under a name that was never started must not throw.
        StartTimeStats.getInstance().stopMeasure("never started");

        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "com.dortara");
        Long before = StartTimeStats.getInstance().getTotalTime("com.dortara");
        new BeyondHapticDataException("bad data");
        // Once the SDK is disabled, using its classes adds no further time.
        assertEquals(before, StartTimeStats.getInstance().getTotalTime("com.dortara"));
    }

    @Test
    public void emptyObjectsAreNonNullValuesOfTheirType() {
        // Each type descriptor gives a non-null value: the empty string, an empty set, a reference
        // to nothing, Uri.EMPTY, the application for Context, and the first enum constant.
        assertEquals("", DexBridge.generateEmptyObject("Ljava/lang/String;"));
        assertTrue(((Set<?>) DexBridge.generateEmptyObject("Ljava/util/Set;")).isEmpty());
        assertNull(((WeakReference<?>) DexBridge.generateEmptyObject("Ljava/lang/ref/WeakReference;")).get());
        assertEquals(Uri.EMPTY, DexBridge.generateEmptyObject("Landroid/net/Uri;"));
        assertEquals(RuntimeEnvironment.getApplication(), DexBridge.generateEmptyObject("Landroid/content/Context;"));
        assertEquals(VideoStartReason.values()[0], DexBridge.generateEmptyObject("Lcom/facebook/ads/VideoStartReason;"));
        // The SDKs' own views, built through constructors that use their colour scheme argument.
        assertTrue(DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/component/CtaButton;") instanceof CtaButton);
        assertTrue(DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/component/TextContainer;") instanceof TextContainer);
    }
}
