// A video feed ad against the Mobvista stand-in server on the shipped address (127.0.0.1:8082):
// load, show, play to completion. Run with mvn -q test -Pstart -Dtest=MobvistaFeed.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mobvista.msdk.out.VideoFeedsListener;
import com.mobvista.msdk.videofeeds.controller.VideoFeedsController;
import com.mobvista.msdk.videofeeds.vfplayer.VideoFeedsAdView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.MobvistaServer;

@RunWith(RobolectricTestRunner.class)
public class MobvistaFeed {
    @Test
    public void start() throws Exception {
        MobvistaServer server = new MobvistaServer(8082);
        // Robolectric's MediaPlayer plays whatever file it is given for the duration it is told.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        // An array so the anonymous listener can set it; a failed load sets it too, since it only
        // ends the wait.
        boolean[] loaded = {false};
        VideoFeedsController controller = new VideoFeedsController();
        Map<String, Object> params = new HashMap<>();
        params.put("unit_id", "feed_demo");
        controller.init(RuntimeEnvironment.getApplication(), params);
        controller.setListener(new VideoFeedsListener() {
            public void onVideoLoadSuccess() { loaded[0] = true; System.out.println("onVideoLoadSuccess"); }
            public void onVideoLoadFail(String m) { loaded[0] = true; System.out.println("onVideoLoadFail " + m); }
            public void onShowSuccess(String unitId) { System.out.println("onShowSuccess " + unitId); }
            public void onShowFail(String m) { System.out.println("onShowFail " + m); }
        });
        controller.load();
        // At most 200 rounds of 25 ms, about 5 s; show is called whether or not the load
        // succeeded.
        for (int i = 0; i < 200 && !loaded[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        VideoFeedsAdView view = controller.show();
        System.out.println("show -> " + view);
        // Attached to an activity's window before the clock is advanced.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        // Seven 1 s steps pass the 6 s media duration, so playback reaches completion.
        for (int second = 1; second <= 7; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("played " + second + " s");
        }
        // Real time for the last reports to reach the server before the list is printed.
        Thread.sleep(1000);
        for (MobvistaServer.Request r : server.requests) {
            System.out.println("server got " + r.path + (r.query != null ? "?" + r.query : ""));
        }
        server.stop();
    }
}
