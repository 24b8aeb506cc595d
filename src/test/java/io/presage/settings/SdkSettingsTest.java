package io.presage.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkSettingsTest {
    @Test
    public void tokenIsMadeOnceAndKept() {
        Context app = RuntimeEnvironment.getApplication();
        SdkSettings.resetInstance();
        String token = SdkSettings.getInstance(app).getToken();
        assertFalse(token.isEmpty());
        // Dropping the instance makes the second getInstance build afresh, so an equal token shows
        // it outlived the first instance.
        SdkSettings.resetInstance();
        assertEquals(token, SdkSettings.getInstance(app).getToken());
    }
}
