package com.safedk.android.internal.partials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.MediaStore;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import testing.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class GatesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void locationGatesAnswerPerSdk() {
        // A single GPS fix at latitude 48.5 is what every enabled gate must return.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setTime(1000);
        shadowOf(manager).simulateLocation(fix);
        FusedLocationProviderClient fused = new FusedLocationProviderClient(app);

        // Listed SDKs get null, empty lists and false from location calls. SDKs that are not
        // listed pass straight through to the platform.
        AppSettings.set("com.safedk.LocationDisabled", "com.vungle, com.hyprmx");
        assertNull(VungleLocationBridge.locationManagerGetLastKnownLocation(manager, LocationManager.GPS_PROVIDER));
        assertNull(VungleLocationBridge.getLastLocationFucsedLocationProviderClient(fused));
        assertTrue(VungleLocationBridge.locationManagerGetProviders(manager, false).isEmpty());
        assertNull(HyprMXLocationBridge.locationManagerGetLastKnownLocation(manager, LocationManager.GPS_PROVIDER));
        assertFalse(HyprMXLocationBridge.locationManagerIsProviderEnabled(manager, LocationManager.GPS_PROVIDER));
        assertEquals(48.5, MobvistaLocationBridge.locationManagerGetLastKnownLocation(manager, LocationManager.GPS_PROVIDER).getLatitude(), 0);
        assertEquals(48.5, IQzoneLocationBridge.locationManagerGetLastKnownLocation(manager, LocationManager.GPS_PROVIDER).getLatitude(), 0);
        assertEquals(48.5, MillennialMediaLocationBridge.locationManagerGetLastKnownLocation(manager, LocationManager.GPS_PROVIDER).getLatitude(), 0);

        // An empty list lets every SDK through again, including the fused client.
        AppSettings.set("com.safedk.LocationDisabled", "");
        assertEquals(48.5, VungleLocationBridge.getLastLocationFucsedLocationProviderClient(fused).getResult().getLatitude(), 0);
        assertEquals(48.5, HyprMXLocationBridge.locationManagerGetLastKnownLocation(manager, LocationManager.GPS_PROVIDER).getLatitude(), 0);
    }

    @Test
    public void cameraIntentsAreBlockedOnlyWhenCameraIsOff() {
        AppSettings.set("com.safedk.CameraDisabled", "com.mobvista");
        // Image capture is dropped for a camera-disabled SDK while other intents still start.
        // NEW_TASK is needed to start an activity from the application context.
        MobvistaCameraBridge.activityStartActivity(app, new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertNull(shadowOf(app).getNextStartedActivity());
        MobvistaCameraBridge.activityStartActivity(app, new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        AppSettings.set("com.safedk.CameraDisabled", "");
        MobvistaCameraBridge.activityStartActivity(app, new Intent(MediaStore.ACTION_VIDEO_CAPTURE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void fileGatesBlockTheirSdk() throws IOException {
        File file = new File(app.getFilesDir(), "ad.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("creative");
        }
        // Blocked SDKs see the file as absent: exists is false, listings are empty, and opening a
        // reader throws FileNotFoundException as for a missing file.
        AppSettings.set("com.safedk.FilesDisabled", "com.mobvista, io.presage");
        assertFalse(MobvistaFilesBridge.fileExists(file));
        assertEquals(0, MobvistaFilesBridge.fileListFiles(app.getFilesDir()).length);
        try {
            OguryFilesBridge.fileReaderCtor(file.getPath());
            fail();
        } catch (FileNotFoundException expected) {
        }

        AppSettings.set("com.safedk.FilesDisabled", "");
        assertTrue(MobvistaFilesBridge.fileExists(file));
        // 8 is the byte length of "creative".
        assertEquals(8, MobvistaFilesBridge.fileLength(file));
        try (FileReader reader = OguryFilesBridge.fileReaderCtor(file.getPath())) {
            assertEquals('c', reader.read());
        }
    }

    @Test
    public void notificationsAreDroppedWhenOff() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app, "ads").build();
        AppSettings.set("com.safedk.NotificationsDisabled", "com.mobvista");
        // The notification is dropped without an error, so the manager shows nothing.
        MobvistaNotificationsBridge.notificationManagerNotify(manager, 1, notification);
        assertEquals(0, shadowOf(manager).size());

        AppSettings.set("com.safedk.NotificationsDisabled", "");
        MobvistaNotificationsBridge.notificationManagerNotify(manager, 1, notification);
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void startedThreadsAreReportedAndRun() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        // The thread still runs; the bridge only adds a log line naming the SDK that started it.
        MobvistaThreadBridge.threadStart(new Thread(ran::countDown));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(ShadowLog.getLogsForTag("ThreadBridge").get(0).msg.startsWith("com.mobvista started a thread"));
    }

    @Test
    public void responsesPassThroughTheNetworkGateByteForByte() throws Exception {
        String html = "<html><div id=\"my-div\"><a href=\"https://click.example/go\">ad</a></div></html>";
        // Sends the ad type header and echoes the query back as the creative id, so dsp-42 can be
        // traced into the log.
        StubServer ads = new StubServer(0) {{
            route("/m/ad", request -> {
                request.exchange.getResponseHeaders().add("X-Adtype", "interstitial");
                request.exchange.getResponseHeaders().add("X-Dspcreativeid", request.query);
                return new Response(200, "text/html", html);
            });
        }};
        try {
            URL url = new URL(ads.url() + "/m/ad?dsp-42");
            URLConnection connection = MobvistaNetworkBridge.urlOpenConnection(url);
            // The bridge hands back the body unchanged.
            assertEquals(html, read(MobvistaNetworkBridge.urlConnectionGetInputStream(connection)));
            assertEquals(200, MobvistaNetworkBridge.httpUrlConnectionGetResponseCode((HttpURLConnection) connection));

            // The MoPub parser sees the same response and logs the creative it finds.
            HttpURLConnection mopub = (HttpURLConnection) url.openConnection();
            // handleResponse parses the body yet returns a stream that still yields all of it.
            assertEquals(html, read(CreativeInfoManager.handleResponse("com.mopub", url.toString(), mopub.getInputStream(), mopub.getHeaderFields())));
            String found = ShadowLog.getLogsForTag("CreativeInfoManager").get(0).msg;
            assertTrue(found, found.contains("INTERSTITIAL") && found.contains("dsp-42") && found.contains("https://click.example/go"));

            // Once the network is off for the SDK, connectivity reads as none and opening a
            // connection throws IOException.
            AppSettings.set("com.safedk.NetworkDisabled", "com.mobvista");
            assertNull(MobvistaNetworkBridge.connectivityManagerGetActiveNetworkInfo((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)));
            try {
                MobvistaNetworkBridge.urlOpenConnection(url);
                fail();
            } catch (IOException expected) {
            }
        } finally {
            ads.stop();
        }
    }

    @Test
    public void vungleCampaignWithoutCreativeIdStillGivesItsCreative() throws Exception {
        // The body has no creative id field, yet the logged creative still carries the
        // callToActionDest link.
        String body = "{\"\":\"req-7\",\"callToActionDest\":\"https://store.example/app\",\"campaign\":\"c42\"}";
        InputStream passed = CreativeInfoManager.handleResponse("com.vungle", "https://api.vungle.com/api/v4/requestAd",
                new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), Map.of());
        assertEquals(body, read(passed));
        String found = ShadowLog.getLogsForTag("CreativeInfoManager").get(0).msg;
        assertTrue(found, found.contains("INTERSTITIAL") && found.contains("https://store.example/app"));
    }

    /**
     * Reads a stream to its end as UTF-8 text.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
