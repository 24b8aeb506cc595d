package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.safedk.android.SafeDK;

/** Sets a meta-data setting of the app's manifest, then restarts SafeDK so that it reads it. */
public class AppSettings {
    public static void set(String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        // Edits the package info Robolectric's package manager holds, so later metaData reads
        // through it see the new value.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString(key, value);
        SafeDK.start(app);
    }
}
