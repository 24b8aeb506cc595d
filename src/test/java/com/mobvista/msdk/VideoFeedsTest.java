package com.mobvista.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.DatabaseUtils;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.os.Looper;

import com.mobvista.msdk.out.VideoFeedsListener;
import com.mobvista.msdk.preload.PreloadLoader;
import com.mobvista.msdk.videocommon.cache.CampaignCache;
import com.mobvista.msdk.videocommon.view.MyImageView;
import com.mobvista.msdk.videofeeds.controller.VideoFeedsController;
import com.mobvista.msdk.videofeeds.vfplayer.VideoFeedsAdView;
import com.mobvista.msdk.b.SettingCache;
import com.mobvista.msdk.base.controller.SdkController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.MobvistaServer;
import testing.AppSettings;
import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedsTest {
    MobvistaServer server;
    Application app;
    /**
     * Listener calls are kept in arrival order. Tests compare whole lists, so each message text
     * must match exactly.
     */
    final List<String> calls = new ArrayList<>();
    final VideoFeedsListener listener = new VideoFeedsListener() {
        public void onVideoLoadSuccess() { calls.add("loaded"); }
        public void onVideoLoadFail(String m) { calls.add("load fail " + m); }
        public void onShowSuccess(String unitId) { calls.add("shown " + unitId); }
        public void onShowFail(String m) { calls.add("show fail " + m); }
    };

    @Before
    public void start() throws Exception {
        server = new MobvistaServer(0);
        app = RuntimeEnvironment.getApplication();
        // The SDK takes its server address from the app settings, so each test talks only to its
        // own server.
        AppSettings.set(SdkController.SERVER_URL, server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The empty string is the unit id that makes load fail with "unitid is null".
     */
    VideoFeedsController controller(Object unitId) {
        Map<String, Object> params = new HashMap<>();
        params.put("unit_id", unitId);
        VideoFeedsController controller = new VideoFeedsController();
        controller.init(app, params);
        controller.setListener(listener);
        return controller;
    }

    /**
     * This waits for the first listener call of any kind, so a failed load still goes on to
     * show().
     */
    VideoFeedsAdView loadAndShow(String unitId) throws Exception {
        VideoFeedsController controller = controller(unitId);
        controller.load();
        // Half a second of the main looper's clock passes with no load timeout (it is in seconds).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Await.until(() -> !calls.isEmpty());
        return controller.show();
    }

    /**
     * Counts rows in the SDK's database, for writes that happen off the test thread.
     */
    long rows(String table) {
        return DatabaseUtils.queryNumEntries(com.mobvista.msdk.base.b.SdkDatabase.getInstance(app).getReadableDatabase(), table);
    }

    @Test
    public void loadThenShowGivesAFeedView() throws Exception {
        assertNotNull(loadAndShow("feed_main"));
        assertEquals(List.of("loaded"), calls);
        // The campaign's video is fetched exactly once during load.
        assertEquals(1, server.hits("/video/c1001.mp4").size());
    }

    @Test
    public void loadFailsWithoutUnitOrApiSource() throws Exception {
        controller("").load();
        assertEquals(List.of("load fail unitid is null"), calls);

        VideoFeedsController noApi = controller("feed_noapi");
        // Load must run after the setting for app 10001 and this unit is cached, so the failure it
        // reports is the missing api source.
        Await.until(() -> SettingCache.getUnitSetting("10001", "feed_noapi") != null);
        noApi.load();
        assertEquals("load fail no api source", calls.get(1));
        // With nothing loaded, show answers null and also reports the failure through the
        // listener.
        assertEquals(null, noApi.show());
        assertEquals("show fail no ads available can show", calls.get(2));
    }

    @Test
    public void playingPastTImpTracksTheImpressionOnce() throws Exception {
        // A 6000 ms video, played through seven one-second steps, runs past TImp and on to its
        // end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        VideoFeedsAdView view = loadAndShow("feed_play");
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        for (int second = 0; second < 7; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Uploads and the database write happen off the test thread, so they are polled for;
        // asserting at once would race them.
        Await.until(() -> server.hits("/report").size() == 2 && server.hits("/track/").size() == 4 && rows("campaign_impression") == 1);
        // Exactly one impression is tracked, although playback carries on past TImp and reaches
        // its end.
        assertEquals(List.of("/track/impression?cid=c1001&unit_id=feed_play"), server.hits("/track/impression"));
        assertEquals(1, server.hits("/track/only_impression").size());
        assertEquals(2, server.hits("/track/adv_imp").size());
        assertTrue(server.hits("/report").get(1).endsWith("state=2"));
        assertEquals("shown feed_play", calls.get(1));
    }

    @Test
    public void aVideoEndingBeforeTImpTracksTheImpressionAtItsEnd() throws Exception {
        // 1.6 s rounds to 2 s, the campaign's TImp: the only tick that reaches it is the last one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1600, 0));
        VideoFeedsAdView view = loadAndShow("feed_short");
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> server.hits("/track/impression").size() == 1);
    }

    @Test
    public void playErrorIsWrittenToTheErrorReports() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(6000, 0);
        // An error with what=1, extra=-1004 at 1.5 s into playback; the listener's failure message
        // carries both numbers.
        info.scheduleErrorAtOffset(1500, 1, -1004);
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        VideoFeedsAdView view = loadAndShow("feed_error");
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The play error is stored once in the error_report table.
        Await.until(() -> rows("error_report") == 1);
        assertEquals("show fail play error what=1 extra=-1004", calls.get(1));
    }

    @Test
    public void preloadingFillsTheCampaignCache() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("unit_id", "wall_unit");
        PreloadLoader.preloadAppWall(params);
        // Asks for two native campaigns, and the cache then holds both.
        PreloadLoader.preloadNative(Map.of("unit_id", "native_unit"), 2, null);
        // Preloads finish in the background, so both cache entries are polled for.
        Await.until(() -> CampaignCache.getInstance().getCampaigns("wall_unit", 1) != null
                && CampaignCache.getInstance().getCampaigns("native_unit", 1) != null);
        assertEquals("c1001", CampaignCache.getInstance().getCampaigns("wall_unit", 1).get(0).getId());
        assertEquals(2, CampaignCache.getInstance().getCampaigns("native_unit", 1).size());
    }

    @Test
    public void imageViewLogsADrawingFailure() {
        MyImageView view = new MyImageView(app, Robolectric.buildAttributeSet().build());
        view.setImageDrawable(new ColorDrawable() {
            @Override
            public void draw(Canvas canvas) {
                throw new IllegalStateException("recycled");
            }
        });
        // The drawable throws on draw. The view must catch this and log an error about a recycled
        // bitmap, or draw() would throw here and fail the test.
        view.draw(new Canvas());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR && log.msg.contains("recycled bitmap")));
    }
}
