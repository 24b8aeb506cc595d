package com.inmobi.signals.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.inmobi.commons.core.utilities.uid.ImIdShareBroadCastReceiver;
import com.inmobi.signals.SignalsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class InMobiReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each scan delivered to the callback is appended here.
     */
    private final List<List<WifiScanEntry>> scans = new ArrayList<>();

    private static ScanResult result(String bssid, String ssid, int level) {
        ScanResult result = new ScanResult();
        result.BSSID = bssid;
        result.SSID = ssid;
        result.level = level;
        return result;
    }

    /**
     * If no scan is delivered, scans.get(-1) throws, so a missed broadcast fails here.
     */
    private List<WifiScanEntry> scan() {
        // The platform broadcasts the scan's results.
        assertTrue(WifiSignalCollector.startScan(app, scans::add));
        shadowOf(Looper.getMainLooper()).idle();
        return scans.get(scans.size() - 1);
    }

    @Test
    public void scanResultsReachTheWaitingCallbackFiltered() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(result("aa:bb:cc:00:00:01", "home", -40),
                result("aa:bb:cc:00:00:02", "cafe_nomap", -70)));

        // With a limit of 3, only the first network comes back, with its SSID dropped and its
        // level kept.
        AppSettings.set(SignalsConfig.WIFI_SCAN_LIMIT, "3");
        List<WifiScanEntry> entries = scan();
        assertEquals(1, entries.size());
        // "aa:bb:cc:00:00:01" is read as hex without its colons, giving 0xaabbcc000001.
        assertEquals(0xaabbcc000001L, entries.get(0).bssid);
        assertNull(entries.get(0).ssid);
        assertEquals(-40, entries.get(0).level);

        // With a limit of 0, both networks come back, and the second keeps its SSID.
        AppSettings.set(SignalsConfig.WIFI_SCAN_LIMIT, "0");
        entries = scan();
        assertEquals(2, entries.size());
        assertEquals("cafe_nomap", entries.get(1).ssid);
        assertEquals(entries, WifiSignalCollector.scanResults);

        // Once delivered, a scan no longer listens.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, scans.size());
    }

    @Test
    public void shareReceiverIsFoundByTheManifest() {
        // Naming the package limits the match to receivers declared in this app's manifest.
        Intent share = new Intent("com.inmobi.share.id").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(share, 0);
        assertEquals(ImIdShareBroadCastReceiver.class.getName(), found.get(0).activityInfo.name);
        app.sendBroadcast(share);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("LocationBridge").stream()
                .anyMatch(log -> log.msg.equals("com.inmobi received com.inmobi.share.id in onReceive")));
    }
}
