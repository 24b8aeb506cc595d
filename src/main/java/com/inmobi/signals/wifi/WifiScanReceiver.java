/*
 * Receiver for a finished Wi-Fi scan that turns the system scan results into WifiScanEntry records
 * and hands them to the callback held by WifiSignalCollector. onReceive applies the SDK-enabled
 * gate and the timing, then calls onReceiveInternal. That method reads the shared callback and
 * application context from WifiSignalCollector and calls finishScan. It then filters and converts
 * each result, stores the list back in WifiSignalCollector.scanResults and notifies the callback.
 * The exclusion filter and the SSID hiding both derive from the configured scanLimit.
 */
package com.inmobi.signals.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.inmobi.signals.SignalsConfig;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

final class WifiScanReceiver extends BroadcastReceiver {
    private WifiScanReceiver(StartTimeStats stats) {
        super();
        stats.stopMeasure("Lcom/inmobi/signals/b/c$2;-><init>()V");
    }

    public void onReceiveInternal(Context context, Intent intent) {
        // The callback is copied into a local before finishScan runs, so the value used below is
        // the one present before that call.
        WifiSignalCollector.ScanCallback scanCallback = WifiSignalCollector.scanCallback;
        WifiManager wifiManager = (WifiManager) WifiSignalCollector.appContext.getSystemService("wifi");
        WifiSignalCollector.finishScan();
        // With no callback or no Wi-Fi service, nothing is stored and no one is notified, although
        // finishScan has already been called above.
        if (scanCallback != null && wifiManager != null) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // Both flags come from the same scanLimit value: computeFilter yields the switch
            // passed to isExcluded, and computeFlag with argument 1 decides whether entries keep
            // their SSID.
            int scanLimit = SignalsConfig.getInstance().wifiConfig.scanConfig.scanLimit;
            boolean excludeFilter = WifiUtils.computeFilter(scanLimit);
            boolean hideSsid = WifiUtils.computeFlag(scanLimit, 1);
            ArrayList<WifiScanEntry> entries = new ArrayList<>();
            // A null result list leaves entries empty, so the callback still fires, with zero
            // entries.
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    if (!WifiUtils.isExcluded(excludeFilter, scanResult.SSID)) {
                        WifiScanEntry entry;
                        if (scanResult != null) {
                            entry = new WifiScanEntry();
                            entry.bssid = WifiUtils.convertBssid(scanResult.BSSID);
                            entry.ssid = hideSsid ? null : scanResult.SSID;
                            entry.level = scanResult.level;
                        } else {
                            entry = null;
                        }
                        entries.add(entry);
                    }
                }
            }
            // The list is published to the shared field before the callback runs, and the callback
            // receives the field rather than the local.
            WifiSignalCollector.scanResults = entries;
            scanCallback.onScanComplete(WifiSignalCollector.scanResults);
        }
    }

    WifiScanReceiver() {
        this(startConstruction());
    }

    // SafeDK bookkeeping that has to run before the superclass constructor.
    private static StartTimeStats startConstruction() {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/signals/b/c$2;-><init>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/signals/b/c$2;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.inmobi|Lcom/inmobi/signals/b/c$2;-><init>()V");
        return instance;
    }

    public final void onReceive(Context context, Intent intent) {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/signals/b/c$2;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        LocationBridge.monitorLocationAccess("com.inmobi", intent, "onReceive");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.inmobi",
                "Lcom/inmobi/signals/b/c$2;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        onReceiveInternal(context, intent);
        instance.stopMeasure("Lcom/inmobi/signals/b/c$2;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }
}
