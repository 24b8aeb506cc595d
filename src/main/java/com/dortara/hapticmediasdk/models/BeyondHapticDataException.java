/*
 * Exception carrying a message, built through a constructor chain so that timing bookkeeping runs
 * both before and after the superclass constructor. The public constructor calls startConstruction
 * to log and fetch the StartTimeStats instance. The private constructor then passes the message
 * through messageIfEnabled into super and stops the measurement afterwards.
 */
package com.dortara.hapticmediasdk.models;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class BeyondHapticDataException extends Exception {
    public BeyondHapticDataException(String message) {
        this(message, startConstruction());
    }

    private BeyondHapticDataException(String message, StartTimeStats stats) {
        // messageIfEnabled is evaluated as the argument to super, so its enabled check and
        // measurement start happen before Exception is built. When that check returns false, the
        // caller's message is replaced by the fixed disabled text.
        super(messageIfEnabled(message));
        stats.stopMeasure("Lcom/dortara/hapticmediasdk/models/BeyondHapticDataException;-><init>(Ljava/lang/String;)V");
    }

    // Logs the constructor call and fetches the timing stats before the chained constructor runs.
    private static StartTimeStats startConstruction() {
        Logger.d("Haptic|SafeDK: Execution> Lcom/dortara/hapticmediasdk/models/BeyondHapticDataException;-><init>(Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    // Replaces the message when the SDK has been disabled.
    private static String messageIfEnabled(String message) {
        Logger.d("Haptic|SafeDK: Execution> Lcom/dortara/hapticmediasdk/models/BeyondHapticDataException;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.dortara|Lcom/dortara/hapticmediasdk/models/BeyondHapticDataException;-><init>(Ljava/lang/String;)V")) {
            return "SafeDK: SDK com.dortara has been disabled";
        }
        return message;
    }
}
