// The interstitial controls over a playing video view, and a native layout:
// mvn -q test -Pstart -Dtest=FbControls
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.VideoStartReason;
import com.facebook.ads.internal.adapters.ColorScheme;
import com.facebook.ads.internal.adapters.PageAd;
import com.facebook.ads.internal.adapters.PageDetails;
import com.facebook.ads.internal.h.EventManager;
import com.facebook.ads.internal.view.VideoView;
import com.facebook.ads.internal.view.component.a.NativeLayout;
import com.facebook.ads.internal.view.component.a.NativeLayoutFactory;
import com.facebook.ads.internal.view.controls.BadgeView;
import com.facebook.ads.internal.view.controls.CallToActionView;
import com.facebook.ads.internal.view.controls.InterstitialControlsView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Native graphics mode, so the screenshots hold rendered pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FbControls {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ColorScheme colors = new ColorScheme(0xFF4080FF, 0xFF202020, 0xFFFFFFFF, 0xFFFFFFFF);

    @Test
    public void interstitial() throws Exception {
        // The same string keys the media info and is passed to setVideoURI, so the two must match.
        String video = "file:///sdcard/ad.mp4";
        // Robolectric's MediaPlayer stands in for the device's: it plays 10 s of this URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(10000, 100));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        root.setBackgroundColor(0xFF000000);
        VideoView videoView = new VideoView(activity);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(videoView, new RelativeLayout.LayoutParams(-1, -1));
        InterstitialControlsView controls = new InterstitialControlsView(activity);
        root.addView(controls, new RelativeLayout.LayoutParams(-1, -2));
        controls.setPageDetails(new PageDetails("token", "Block Builder", icon(),
                List.of(new PageAd(5)), "https://example.com/adchoices"));
        controls.setAdColors(colors, true);
        controls.setInterstitialControlsListener(() -> System.out.println("close clicked"));
        CallToActionView cta = new CallToActionView(activity, "https://example.com/app", "Install Now", 0xFF4080FF,
                videoView, new EventManager(), "placement");
        // 48 and the margins are raw pixels, not dp.
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(-1, 48);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom.setMargins(16, 16, 16, 16);
        root.addView(cta, bottom);
        // Attached to a window, so that the countdown ring counts as shown.
        activity.setContentView(root);

        // Plugins are bound before the URI is set and playback starts, so they are in place when
        // it begins.
        videoView.bindPlugins(controls);
        videoView.setVideoURI(Uri.parse(video));
        videoView.start(VideoStartReason.USER_STARTED);
        // The header's icon loads on a background thread, then posts to the main thread; past the 5 s
        // countdown the close X shows.
        Thread.sleep(500);
        // 5300 ms of looper clock passes the 5 s countdown by 300 ms; the sleep above is real
        // time, for the icon's thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5300));
        System.out.println("state " + videoView.getState() + " at " + videoView.getCurrentPosition()
                + " ms, counting down " + controls.isCountingDown());
        // Robolectric draws a TextureView in a window as a white box; it has no video frames to show.
        videoView.getChildAt(0).setVisibility(View.INVISIBLE);
        Screenshot.write(root, "target/fb-interstitial.png");
    }

    @Test
    public void nativeLayout() throws Exception {
        View media = new View(context);
        media.setBackgroundColor(0xFF2E7D32);
        NativeLayout layout = NativeLayoutFactory.create(context, new EventManager(), null, media, colors, colors, 0,
                Configuration.ORIENTATION_PORTRAIT, 1600, 900, null, new BadgeView(context, "5"));
        layout.setAdContent("Block Builder", "Stack the blocks, build the tower.", "Install Now", "Demo Studio",
                "https://example.com/app", 0.56);
        System.out.println("layout " + layout.getClass().getName());
        Screenshot.write(layout, "target/fb-native.png");
    }

    /** A round placeholder icon, as a file URL. */
    private static String icon() throws Exception {
        // 64 x 64 ARGB filled with one color; PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap icon = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xFFFFC107);
        // The target directory must already exist, or the stream throws FileNotFoundException.
        File file = new File("target/fb-icon.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An absolute file: URL, e.g. file:/.../target/fb-icon.png, which the header loads as its
        // icon.
        return file.toURI().toString();
    }
}
