package com.safedk.android.analytics.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.safedk.android.SafeDK;
import com.safedk.android.utils.ReportPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SafeDKServer;
import server.StubServer;
import testing.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class DeviceReporterTest {
    private SafeDKServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void startReportsTheDeviceAndARefusedReportRollsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new SafeDKServer(0);
        // These settings are made before the server address, so the report sent once the address
        // is known carries them.
        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "com.mopub, com.vungle");
        // A new version, so that the report to the stand-in is due whatever the start above sent.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 7;
        info.versionName = "1.7";
        AppSettings.set("com.safedk.DebugMode", "true");
        AppSettings.set(SafeDK.SERVER_URL, server.url());
        // Polls for up to 100 × 50 ms = 5 s, because the report is sent off this thread.
        for (int i = 0; i < 100 && server.requests.isEmpty(); i++) {
            Thread.sleep(50);
        }
        StubServer.Request request = server.requests.get(0);
        String deviceId = SafeDK.getInstance().getDeviceData().getDeviceId();
        // The report path ends with the device id.
        assertEquals(SafeDKServer.REPORT_PATH + deviceId, request.path);
        JSONObject report = new JSONObject(request.body).getJSONObject("app");
        assertEquals(7, report.getInt("version"));
        assertEquals("1.7", report.getString("versionName"));
        assertEquals("[\"com.mopub\",\"com.vungle\"]", report.getJSONArray("deactivatedToggles").toString());
        assertTrue(report.getBoolean("report_ever"));
        assertTrue(report.getBoolean("debug"));

        // A newer version is due a report; the server refuses it (no such path), so the state rolls back.
        ReportPrefs prefs = new ReportPrefs(app);
        long reported = prefs.getLastReportTime();
        assertTrue(reported > 0);
        // A report for version 8 sent to a path the server refuses.
        new DeviceReporter(server.url() + "/refused", deviceId, 8, "1.8", false, deviceId, prefs,
                false, false, false).run();
        // The failed report leaves the last report time and version at their earlier values, and
        // the server records only the first request.
        assertEquals(reported, prefs.getLastReportTime());
        assertEquals(7, prefs.getLastReportedVersion());
        assertEquals(1, server.requests.size());
    }
}
