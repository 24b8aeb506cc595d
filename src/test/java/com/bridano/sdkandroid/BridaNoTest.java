package com.bridano.sdkandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridano.sdkandroid.core.AdManager;
import com.bridano.sdkandroid.core.BridaNoOptions;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.FileStorage;
import com.bridano.sdkandroid.core.Settings;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BridaNoServer;
import server.StubServer;
import testing.AppSettings;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class BridaNoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BridaNoServer server;
    private AdManager manager;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() gives the address in use.
        server = new BridaNoServer(0);
        // This is set before init, so the manager talks to this server.
        AppSettings.set(AdManager.SERVER_URL, server.url());
        // The host's MediaPlayer decodes nothing: every video plays as 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        manager = BridaNoManager.init(app, "app1", new BridaNoOptions(true, null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until a request to that path arrives, then returns the first such request.
     */
    private StubServer.Request received(String path) throws InterruptedException {
        Await.until(() -> server.requests.stream().anyMatch(r -> r.path.equals(path)));
        return server.requests.stream().filter(r -> r.path.equals(path)).findFirst().get();
    }

    private Intent showReadyVideo(int animation) throws InterruptedException {
        // Waits for the placement's campaign. The started activity is read from Robolectric's
        // record and is null when none was started.
        Await.until(() -> manager.getReadyCampaign("level_end") != null);
        manager.showVideo(app, "level_end", animation);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showVideoStartsThePlayerReportsTheViewAndAsksForTheNextCampaign() throws Exception {
        Intent intent = showReadyVideo(android.R.anim.fade_in);
        assertEquals(MovieActivity.class.getName(), intent.getComponent().getClassName());
        Campaign campaign = (Campaign) intent.getSerializableExtra("campaign");
        assertEquals("c1", campaign.getId());
        assertEquals(server.url() + "/events/error", ((Settings) intent.getSerializableExtra("settings")).getErrorUrl());
        assertEquals(android.R.anim.fade_in, intent.getIntExtra("animation", 0));
        // Showing the video reports a VIEW event, caches the thumbnail and moves the placement on
        // to c2.
        assertEquals("VIEW", new JSONObject(received("/events/view").body).getString("type"));
        Await.until(() -> manager.isFileCached(campaign, FileStorage.Folder.vc_thumbnails));
        Await.until(() -> "c2".equals(manager.getCampaignForPlacement("level_end").getId()));
    }

    @Test
    public void showVideoWithoutOptionsStartsThePlayerWhenReadyAndWhilePlaying() throws Exception {
        manager = BridaNoManager.init(app, "app1", null);
        assertEquals("c1", ((Campaign) showReadyVideo(-1).getSerializableExtra("campaign")).getId());
        // Now playing: the call goes to playVideo.
        manager.showVideo(app, "level_end", -1);
        assertEquals(MovieActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showVideoWithoutReadyCampaignReports1501() throws Exception {
        // Waiting for server info means the miss comes from a missing campaign, not from a manager
        // that is still starting.
        Await.until(() -> manager.getServerInfo() != null);
        manager.showVideo(app, "bonus", -1);
        // A null here means no activity was started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        JSONObject event = new JSONObject(received("/events/error").body);
        assertEquals("1501 : Video not available", event.getString("message"));
        assertEquals("BridaNoManager - app1 - bonus", event.getString("detail"));
    }

    @Test
    public void testModePlaysThePlacementsCampaignAndADisabledManagerOnlyLogs() throws Exception {
        AdManager test = BridaNoManager.init(app, "app-test", new BridaNoOptions(true, null));
        Await.until(() -> test.getCampaignForPlacement("main_menu") != null);
        test.showVideo(app, "main_menu", android.R.anim.fade_in);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("c3", ((Campaign) intent.getSerializableExtra("campaign")).getId());
        // The test app's settings carry no error address, and the animation is not passed on.
        assertEquals(null, ((Settings) intent.getSerializableExtra("settings")).getErrorUrl());
        assertFalse(intent.hasExtra("animation"));

        AdManager off = BridaNoManager.init(app, "app-off", new BridaNoOptions(true, null));
        Await.until(() -> off.getServerInfo() != null);
        // A disabled manager starts no activity.
        off.showVideo(app, "main_menu", -1);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void playerTimerAndSecondPhaseFollowTheProgress() throws Exception {
        Intent intent = showReadyVideo(-1);
        assertFalse(intent.hasExtra("animation"));
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        PlayerFragment player = (PlayerFragment) activity.getFragmentManager().findFragmentByTag("player");
        // c1: 30 s, 10 required seconds; the position is polled every 33 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:07", player.timerText.getText().toString());
        assertEquals(View.INVISIBLE, player.skipButton.getVisibility());
        // At 10.5 s the required time is over, so the timer reads 00:00 and the skip button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals("00:00", player.timerText.getText().toString());
        assertEquals(View.VISIBLE, player.skipButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, player.timerText.getVisibility());
        // 19000 is 30000 less 11000. A progress near 500 fits a second phase that started 11 s in,
        // half a second ago.
        assertEquals(19000, player.progressBar.getMax());
        assertTrue("" + player.progressBar.getProgress(), player.progressBar.getProgress() > 400 && player.progressBar.getProgress() < 600);
    }

    @Test
    public void browserShowsLoadingAndReportsAWebViewError() throws Exception {
        MovieActivity movie = Robolectric.buildActivity(MovieActivity.class, showReadyVideo(-1)).setup().get();
        View player = movie.getFragmentManager().findFragmentByTag("player").getView();
        ((ViewGroup) player).getChildAt(0).performClick();
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(movie).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/files/game1.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 42);
        // The title keeps a trailing space.
        assertEquals("Loading (42%) ", browser.actionBar.getTitle().toString());

        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "http://127.0.0.1:1/x");
        JSONObject event = new JSONObject(received("/events/error").body);
        assertEquals("2506 : WebView load failed", event.getString("message"));
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the detail also holds the failing address and the
        // loaded one.
        assertEquals("WebViewActivity - http://127.0.0.1:1/x - -2 - host lookup - " + server.url() + "/files/game1.html - l1",
                event.getString("detail"));
    }
}
