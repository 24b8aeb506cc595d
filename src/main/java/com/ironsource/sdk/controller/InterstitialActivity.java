/*
 * Activity built on ControllerActivity that wraps its creation in SDK-enabled checks and timing.
 * The static initializer sets TAG through initTag only when the SDK key is enabled. When enabled,
 * onCreate runs onCreateInternal under a timed measurement, which calls the superclass onCreate
 * and logs. When disabled, it calls the superclass onCreate and finishes the activity at once.
 * Touch events go to DetectTouchUtils before normal dispatch, and onPause and onResume add a log
 * line after the superclass call.
 */
package com.ironsource.sdk.controller;

import android.os.Bundle;
import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;

public class InterstitialActivity extends ControllerActivity {
    private static String TAG;

    public boolean dispatchTouchEvent(MotionEvent event) {
        DexBridge.isSDKEnabled("com.supersonicads");
        // Every touch reaches DetectTouchUtils before the superclass dispatch decides whether the
        // event is consumed.
        DetectTouchUtils.activityOnTouch(event);
        return super.dispatchTouchEvent(event);
    }

    static {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
        // If the SDK key is disabled when the class loads, initTag is skipped and TAG keeps its
        // default null for the logging calls below.
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.supersonicads",
                    "Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
            initTag();
            instance.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
        }
    }

    private InterstitialActivity(StartTimeStats stats) {
        super();
        stats.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
    }

    public InterstitialActivity() {
        this(startConstruction());
    }

    // SafeDK bookkeeping that has to run before the superclass constructor.
    private static StartTimeStats startConstruction() {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.supersonicads|Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        return instance;
    }

    static void initTag() {
        TAG = ControllerActivity.class.getSimpleName();
    }

    /**
     * Called only from onCreate's enabled branch, inside the timed measurement, so the superclass
     * creation is included in the measured time.
     */
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.ironsource.sdk.utils.Logger.i(TAG, "onCreate");
    }

    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            LocationBridge.monitorLocationAccess("com.supersonicads", getIntent(), "onCreate");
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.supersonicads",
                    "Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
            onCreateInternal(savedInstanceState);
            instance.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
            return;
        }
        // The disabled path still calls super.onCreate, which Android requires of every onCreate
        // override, before finish closes the activity.
        super.onCreate(savedInstanceState);
        finish();
    }

    protected void onPause() {
        super.onPause();
        com.ironsource.sdk.utils.Logger.i(TAG, "onPause");
    }

    protected void onResume() {
        super.onResume();
        com.ironsource.sdk.utils.Logger.i(TAG, "onResume");
    }
}
