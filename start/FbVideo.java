// The video view with its plugins playing a URI: mvn -q test -Pstart -Dtest=FbVideo
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.facebook.ads.VideoStartReason;
import com.facebook.ads.internal.view.c.b.AdChoicesView;
import com.facebook.ads.internal.view.c.b.CountdownPlugin;
import com.facebook.ads.internal.view.c.b.PlayPausePlugin;
import com.facebook.ads.internal.view.c.b.LoadingSpinnerPlugin;
import com.facebook.ads.internal.view.c.b.ProgressBarPlugin;
import com.facebook.ads.internal.view.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FbVideo {
    @Test
    public void play() throws Exception {
        // The same string keys the media info and is passed to setVideoURI, so the two must match.
        String video = "file:///sdcard/ad.mp4";
        // Robolectric's MediaPlayer stands in for the device's: it plays 6 s of this URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(6000, 100));
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        // Sizes below are given in dp and scaled by this: 25 dp at density 2.0 is 50 px.
        float dp = context.getResources().getDisplayMetrics().density;

        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundColor(0xFF000000);
        VideoView videoView = new VideoView(context);
        root.addView(videoView, new RelativeLayout.LayoutParams(-1, -1));
        PlayPausePlugin toggle = new PlayPausePlugin(context);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams((int) (25 * dp), (int) (25 * dp));
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(toggle, center);
        LoadingSpinnerPlugin spinner = new LoadingSpinnerPlugin(context);
        root.addView(spinner, new RelativeLayout.LayoutParams(-1, -1));
        CountdownPlugin countdown = new CountdownPlugin(context, "Ends in {{REMAINING_TIME}}");
        countdown.setCountdownTextColor(0xFFFFFFFF);
        RelativeLayout.LayoutParams bottomLeft = new RelativeLayout.LayoutParams(-2, -2);
        bottomLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 8 dp lifts the countdown clear of the 4 dp progress bar along the same bottom edge.
        bottomLeft.bottomMargin = (int) (8 * dp);
        root.addView(countdown, bottomLeft);
        // The bar's thickness matches the 4 dp height of its slot.
        ProgressBarPlugin bar = new ProgressBarPlugin(context, (int) (4 * dp));
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(-1, (int) (4 * dp));
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bar, bottom);
        AdChoicesView adChoices = new AdChoicesView(context, "https://example.com/adchoices", "", new float[] {0, 0, 0, 8});
        RelativeLayout.LayoutParams topRight = new RelativeLayout.LayoutParams(-2, -2);
        topRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(adChoices, topRight);

        // Only these four are bound; adChoices is only added to the layout.
        videoView.bindPlugins(toggle, spinner, countdown, bar);
        videoView.setVideoURI(Uri.parse(video));
        videoView.start(VideoStartReason.USER_STARTED);
        // 2.6 s of looper clock into the 6 s video, so the snapshot catches it mid-play with 3.4 s
        // left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        System.out.println("state " + videoView.getState() + " at " + videoView.getCurrentPosition() + " of "
                + videoView.getDuration() + " ms");

        Screenshot.write(root, "target/fb-video.png");
    }
}
