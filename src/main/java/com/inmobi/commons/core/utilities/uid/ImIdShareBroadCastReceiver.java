/*
 * Broadcast receiver that wraps an empty onReceiveInternal in SDK bookkeeping, so a received
 * broadcast has no effect beyond that bookkeeping. onReceive checks whether the SDK key is
 * enabled, records the intent with the location monitor and times the call to onReceiveInternal.
 * Construction goes through startConstruction, and the private constructor uses its result to stop
 * the measurement once the superclass constructor has returned.
 */
package com.inmobi.commons.core.utilities.uid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;

@Deprecated
public class ImIdShareBroadCastReceiver extends BroadcastReceiver {
    private ImIdShareBroadCastReceiver(StartTimeStats stats) {
        super();
        stats.stopMeasure("Lcom/inmobi/commons/core/utilities/uid/ImIdShareBroadCastReceiver;-><init>()V");
    }

    // Intentionally does nothing.
    public void onReceiveInternal(Context context, Intent intent) {
    }

    public ImIdShareBroadCastReceiver() {
        // startConstruction is evaluated as the argument of this(...), which is the only way to
        // run code ahead of the superclass constructor.
        this(startConstruction());
    }

    // SafeDK bookkeeping that has to run before the superclass constructor.
    private static StartTimeStats startConstruction() {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/commons/core/utilities/uid/ImIdShareBroadCastReceiver;-><init>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/commons/core/utilities/uid/ImIdShareBroadCastReceiver;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.inmobi|Lcom/inmobi/commons/core/utilities/uid/ImIdShareBroadCastReceiver;-><init>()V");
        return instance;
    }

    public void onReceive(Context context, Intent intent) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/commons/core/utilities/uid/ImIdShareBroadCastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // When the SDK key is disabled the method returns before the intent is recorded or any
        // measurement starts, so nothing needs a matching stopMeasure.
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        LocationBridge.monitorLocationAccess("com.inmobi", intent, "onReceive");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi",
                "Lcom/inmobi/commons/core/utilities/uid/ImIdShareBroadCastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        onReceiveInternal(context, intent);
        instance.stopMeasure("Lcom/inmobi/commons/core/utilities/uid/ImIdShareBroadCastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
