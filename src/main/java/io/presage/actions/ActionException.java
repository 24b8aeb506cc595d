package io.presage.actions;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Exception that logs and times its own construction under the io.presage SDK key.
 */
public class ActionException extends Exception {

    // Logs the SafeDK execution line and returns the shared timing instance.
    private static StartTimeStats logAndGetStats(String logMessage) {
        Logger.d(logMessage);
        return StartTimeStats.getInstance();
    }

    // Logs the SafeDK execution line and reports whether measuring started for the key.
    private static boolean logAndStartMeasure(String logMessage, String measureKey) {
        Logger.d(logMessage);
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }

    /**
     * Takes stats from the public constructor because it must be fetched before super(...).
     */
    private ActionException(StartTimeStats stats) {
        // With the SDK disabled the exception carries a fixed message, otherwise none.
        super(logAndStartMeasure("Ogury|SafeDK: Execution> Lio/presage/actions/LuckyGlauber;-><init>()V",
                "io.presage|Lio/presage/actions/LuckyGlauber;-><init>()V")
                ? null : "SafeDK: SDK io.presage has been disabled");
        // The stop key must equal the started key minus its "io.presage|" prefix.
        stats.stopMeasure("Lio/presage/actions/LuckyGlauber;-><init>()V");
    }

    /**
     * When the SDK is disabled, the caller's message is replaced by the fixed text.
     */
    private ActionException(String message, StartTimeStats stats) {
        super(logAndStartMeasure("Ogury|SafeDK: Execution> Lio/presage/actions/LuckyGlauber;-><init>(Ljava/lang/String;)V",
                "io.presage|Lio/presage/actions/LuckyGlauber;-><init>(Ljava/lang/String;)V")
                ? message : "SafeDK: SDK io.presage has been disabled");
        stats.stopMeasure("Lio/presage/actions/LuckyGlauber;-><init>(Ljava/lang/String;)V");
    }

    public ActionException() {
        this(logAndGetStats("Ogury|SafeDK: Execution> Lio/presage/actions/LuckyGlauber;-><init>()V"));
    }

    public ActionException(String message) {
        this(message, logAndGetStats("Ogury|SafeDK: Execution> Lio/presage/actions/LuckyGlauber;-><init>(Ljava/lang/String;)V"));
    }
}
