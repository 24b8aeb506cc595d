/*
 * Holds a version string that the static initializer sets to "3.2.4", timed, only when the enabled
 * check for "com.mopub" passes; otherwise VERSION_CODE stays null.
 */
package com.mopub.mobileads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class ConfigFiles {
    public static String VERSION_CODE;

    static {
        Logger.d("MoPub|SafeDK: Execution> Lcom/mopub/mobileads/ConfigFiles;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.mopub")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/ConfigFiles;-><clinit>()V");
            initVersionCode();
            instance.stopMeasure("Lcom/mopub/mobileads/ConfigFiles;-><clinit>()V");
        }
    }

    static void initVersionCode() {
        VERSION_CODE = "3.2.4";
    }
}
