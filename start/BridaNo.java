// BridaNo shows a video for a placement against its stand-in server (on 8083, the manifest's
// com.bridano.ServerUrl): run with mvn -q test -Pstart -Dtest=BridaNo; writes target/bridano.png.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bridano.sdkandroid.BridaNoManager;
import com.bridano.sdkandroid.MovieActivity;
import com.bridano.sdkandroid.core.AdManager;
import com.bridano.sdkandroid.core.BridaNoOptions;
import com.bridano.sdkandroid.core.Campaign;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.BridaNoServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridaNo {
    @Test
    public void showVideo() throws Exception {
        BridaNoServer server = new BridaNoServer(8083);
        // The host's MediaPlayer decodes nothing: the video plays as 30 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Application app = RuntimeEnvironment.getApplication();
        AdManager manager = BridaNoManager.init(app, "app1", new BridaNoOptions(true,
                () -> System.out.println("delegate: bridaNoViewWillAppear")));

        long end = System.currentTimeMillis() + 10000;
        // Waits at most 10 s, idling the main looper so posted callbacks run; it goes on even if
        // no campaign is ready.
        while (manager.getReadyCampaign("level_end") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        manager.showVideo(app, "level_end", android.R.anim.fade_in);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The campaign rides in the started intent as a Serializable extra, and that same intent
        // builds MovieActivity below.
        Campaign campaign = (Campaign) intent.getSerializableExtra("campaign");
        System.out.println("started " + intent.getComponent().getClassName() + " campaign " + campaign.getId()
                + " (" + campaign.getDuration() + " s, " + campaign.getRequiredSeconds() + " required)");

        Activity player = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        // 4.2 s of looper clock into the 30 s video before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4200));
        View root = player.getWindow().getDecorView();
        Screenshot.write(root, "target/bridano.png");
        // Real time for requests still in flight to reach the server before the list is printed.
        Thread.sleep(300);
        server.requests.forEach(r -> System.out.println("server got " + r.method + " " + r.path + (r.body.isEmpty() ? "" : " " + r.body)));
        server.stop();
    }
}
