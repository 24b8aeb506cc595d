package io.presage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import io.presage.ads.PresageInterstitial;
import io.presage.bridge.AdJavascriptInterface;
import io.presage.long_.ManagedViewContainer;
import io.presage.provider.PresageProvider;
import io.voodoo.paper2.UnityPlayerActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PresageServer;
import server.StubServer;
import testing.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PresageTest {
    private PresageServer server;
    private Activity activity;
    /**
     * Callbacks may append from other threads, so a copy-on-write list lets the test read it while
     * they add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new PresageServer(0);
        AppSettings.set(PresageProvider.SERVER_URL, server.url());
        // The activity is built before any ad, since ads are shown in its decor view.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PresageInterstitial interstitial(PresageInterstitial ad) {
        ad.setPresageInterstitialCallback(new PresageInterstitial.PresageInterstitialCallback() {
            public void onAdAvailable() { events.add("available"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdDisplayed() { events.add("displayed"); }
            public void onAdError(int code) { events.add("error " + code); }
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdNotAvailable() { events.add("not available"); }
        });
        return ad;
    }

    /**
     * Idles the main looper every 10 ms for up to 5 s until the event arrives. It returns quietly
     * on time out, so the next assertion reports the miss.
     */
    private void await(String event) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !events.contains(event) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The ad's container is a direct child of the decor view; this answers null once the ad is
     * closed.
     */
    private ManagedViewContainer container() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof ManagedViewContainer) {
                return (ManagedViewContainer) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Loads and shows the default unit's ad; answers the format's web view. */
    private WebView show() throws InterruptedException {
        PresageInterstitial ad = interstitial(new PresageInterstitial(activity));
        ad.load();
        await("loaded");
        assertTrue(ad.canShow());
        ad.show();
        return (WebView) container().getManagedView("format");
    }

    @Test
    public void loadsShowsAndClosesOnBack() throws Exception {
        WebView format = show();
        assertEquals(List.of("available", "loaded", "displayed"), events);
        // The format page is loaded as data with the server's format URL as its base, so relative
        // references resolve against the server.
        assertTrue(shadowOf(format).getLastLoadDataWithBaseURL().data.contains("Presage.getAdvertiserName()"));
        assertEquals(server.url() + "/formats/interstitial.html", shadowOf(format).getLastLoadDataWithBaseURL().baseUrl);

        shadowOf(Looper.getMainLooper()).idle();
        // A key-up for back closes the ad. Index 3 is the first event after displayed.
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("closed", events.get(3));
        assertNull(container());
    }

    @Test
    public void unitWithoutAdIsNotAvailable() throws Exception {
        PresageInterstitial ad = interstitial(new PresageInterstitial(activity, "empty_unit"));
        ad.load();
        await("not available");
        assertEquals(List.of("not available"), events);
        assertFalse(ad.canShow());

        // With the server stopped, load fails with error 0 instead of reporting not available.
        server.stop();
        ad.load();
        await("error 0");
        assertEquals(List.of("not available", "error 0"), events);
    }

    @Test
    public void formatEventsAndActionsReachTheCallback() throws Exception {
        AdJavascriptInterface bridge = (AdJavascriptInterface) shadowOf(show()).getJavascriptInterface("Presage");
        // open_link starts the landing page without an event. rotate gives error 2, the format
        // error gives error 1, and close removes the container.
        bridge.execute("open_link");
        bridge.execute("rotate");
        bridge.onFormatError("video", "cannot play");
        bridge.onFormatEvent("close");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.url() + "/landing/ad-301", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(List.of("available", "loaded", "displayed", "error 2", "error 1", "closed"), events);
        assertNull(container());
    }

    @Test
    public void sendsVideoTrackWithTheAdsIds() throws Exception {
        AdJavascriptInterface bridge = (AdJavascriptInterface) shadowOf(show()).getJavascriptInterface("Presage");
        // sendVideoTrack answers at once with an empty ok value. The tracking request goes out
        // later, so it is polled for below.
        assertEquals("{\"status\":\"ok\",\"value\":\"\"}", bridge.sendVideoTrack("complete"));
        StubServer.Request track = null;
        for (long end = System.currentTimeMillis() + 5000; track == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            track = server.requests.stream().filter(r -> r.path.equals("/videotracking")).findFirst().orElse(null);
        }
        // If no request came within 5 s, track is still null and this line throws.
        JSONObject content = new JSONObject(track.body).getJSONObject("content");
        assertEquals("complete", content.getString("event"));
        assertEquals("camp-17", content.getString("campaign_id"));
        assertEquals("ad-301", content.getString("advert_id"));
        assertEquals("adv-5", content.getString("advertiser_id"));
        assertEquals("paper2_default", content.getString("id"));
    }

    @Test
    public void getUrlAnswersAFilesTextAndTimesOutOnASlowUrl() throws Exception {
        AdJavascriptInterface bridge = (AdJavascriptInterface) shadowOf(show()).getJavascriptInterface("Presage");
        File file = File.createTempFile("format", ".txt", activity.getCacheDir());
        Files.writeString(file.toPath(), "line one\nline two\n");
        // Line breaks are dropped from the file's text. A 2000 ms timeout is ample for a local
        // file.
        assertEquals("{\"status\":\"ok\",\"value\":\"line oneline two\"}", bridge.getUrl(file.toURI().toString(), 2000));
        // A file outside the app's cache folder is not read.
        File outside = File.createTempFile("format", ".txt");
        outside.deleteOnExit();
        Files.writeString(outside.toPath(), "private");
        assertEquals("error", new JSONObject(bridge.getUrl(outside.toURI().toString(), 2000)).getString("status"));

        // A server that takes each connection and answers nothing for a second.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Each accepted socket is held for one second without an answer, then closed, until
            // the server socket is closed.
            Thread holder = new Thread(() -> {
                while (!slow.isClosed()) {
                    try (Socket socket = slow.accept()) {
                        Thread.sleep(1000);
                    } catch (Exception ignored) {
                    }
                }
            });
            holder.start();
            // A 200 ms timeout against a one-second silence gives an error status whose value
            // names TimeoutException.
            JSONObject answer = new JSONObject(bridge.getUrl("http://127.0.0.1:" + slow.getLocalPort() + "/slow", 200));
            assertEquals("error", answer.getString("status"));
            assertEquals("java.util.concurrent.TimeoutException", answer.getString("value"));
            holder.join(3000);
        }
    }
}
