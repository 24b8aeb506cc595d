package com.inmobi.signals.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.inmobi.signals.SignalsConfig;

import java.util.List;

/**
 * Runs a wifi scan and keeps its filtered results; the callback waiting for a scan gets them
 * from WifiScanReceiver.
 */
public class WifiSignalCollector {
    public interface ScanCallback {
        void onScanComplete(List<WifiScanEntry> entries);
    }

    static ScanCallback scanCallback;
    static Context appContext;
    public static List<WifiScanEntry> scanResults;
    private static WifiScanReceiver receiver;

    /**
     * Asks the WifiManager for a scan; its results go to the callback. False when no scan started.
     */
    public static synchronized boolean startScan(Context context, ScanCallback callback) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A non-null callback means a scan is still waiting. Further calls return false until
        // finishScan clears it.
        if (wifiManager == null || scanCallback != null) {
            return false;
        }
        SignalsConfig.getInstance().update(context);
        scanCallback = callback;
        appContext = context.getApplicationContext();
        receiver = new WifiScanReceiver();
        appContext.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // If this returns false, the receiver stays registered and the callback stays set until
        // finishScan runs.
        return wifiManager.startScan();
    }

    /**
     * Ends the scan that is waiting: unregisters its receiver and clears its callback and context.
     */
    static synchronized void finishScan() {
        if (receiver != null) {
            // appContext is set together with receiver and cleared together with it here, so it is
            // non-null here.
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
        scanCallback = null;
        appContext = null;
    }
}
