package com.facebook.ads.internal.view.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.ads.VideoStartReason;
import com.facebook.ads.internal.adapters.ColorScheme;
import com.facebook.ads.internal.adapters.PageAd;
import com.facebook.ads.internal.adapters.PageDetails;
import com.facebook.ads.internal.h.EventManager;
import com.facebook.ads.internal.h.Subscriber;
import com.facebook.ads.internal.view.VideoView;
import com.facebook.ads.internal.view.c.a.ClickEvent;
import com.facebook.ads.internal.view.component.a.CardLayout;
import com.facebook.ads.internal.view.component.a.NativeLayout;
import com.facebook.ads.internal.view.component.a.NativeLayoutFactory;
import com.facebook.ads.internal.view.component.a.OverlayLayout;
import com.safedk.android.SafeDK;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testing.AppSettings;

/**
 * Native graphics so the ring and icon pixels can be read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {
    private static final String VIDEO = "file:///sdcard/ad.mp4";
    private static final ColorScheme COLORS = new ColorScheme(0xFF4080FF, 0xFF202020, 0xFFFFFFFF, 0xFFFFFFFF);

    private Activity activity;
    private FrameLayout root;

    /**
     * A 4000 ms video with a 100 ms preparation, shown in a real activity.
     */
    @Before
    public void setUp() {
        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(4000, 100));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @Test
    public void closeShowsWhenTheRingIsFullAndAdChoicesOpensItsLink() {
        VideoView video = new VideoView(activity);
        InterstitialControlsView controls = new InterstitialControlsView(activity);
        root.addView(video);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.addView(controls, new FrameLayout.LayoutParams(-1, -2));
        controls.setPageDetails(new PageDetails("token", "Block Builder", "file:///none.png",
                List.of(new PageAd(2)), "https://example.com/adchoices"));
        controls.setAdColors(COLORS, true);
        int[] closed = {0};
        controls.setInterstitialControlsListener(() -> closed[0]++);
        video.bindPlugins(controls);
        video.setVideoURI(Uri.parse(VIDEO));
        video.start(VideoStartReason.USER_STARTED);

        // 100 ms preparation plus 1000 ms of play puts the countdown half way.
        idle(1100);
        assertTrue(controls.isCountingDown());
        assertEquals(View.GONE, controls.closeButton.getVisibility());
        // Half way through the 2 s: the ring is filled on its right (3 o'clock), not on its left.
        Bitmap ring = draw(controls.progressView);
        // In the 44 px bitmap the centre is x = 22; x = 32 lies right of it and x = 11 left of it.
        assertTrue(alphaAt(ring, 32) > 200);
        assertTrue(alphaAt(ring, 11) < 120);

        // 3600 ms in total is past the countdown but still before the 4000 ms video ends, so the
        // close button comes from the countdown, not from completion.
        idle(2500);
        assertFalse(controls.isCountingDown());
        assertEquals(View.GONE, controls.progressView.getVisibility());
        assertEquals(View.VISIBLE, controls.closeButton.getVisibility());
        // Drawn, not only laid out: the fade ends at full view alpha and the image keeps its own.
        assertEquals(1f, controls.closeButton.getAlpha(), 0f);
        assertEquals(255, controls.closeButton.getImageAlpha());
        // One click calls the listener exactly once.
        controls.closeButton.performClick();
        assertEquals(1, closed[0]);

        PopupMenu menu = controls.adChoicesMenu;
        // Item 0 of the menu opens the AdChoices link.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/adchoices", intent.getDataString());
    }

    @Test
    public void headerLoadsItsIconRound() throws Exception {
        // An opaque 40 × 40 square, so any transparency after loading comes from rounding.
        Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xFFFFC107);
        File file = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdHeaderView header = new AdHeaderView(activity);
        header.bindIconAndTitle("Block Builder", file.toURI().toString());
        ImageView icon = (ImageView) header.getChildAt(0);
        // The wait runs in real time, idling the main looper each round, for at most 100 × 50 ms =
        // 5 s until a drawable is set.
        for (int n = 0; n < 100 && icon.getDrawable() == null; n++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        file.delete();
        Bitmap drawn = draw(icon);
        // The centre keeps the colour while the corner (1, 1) is fully transparent, which is what
        // makes the icon round.
        assertEquals(0xFFFFC107, drawn.getPixel(22, 22));
        assertEquals(0, drawn.getPixel(1, 1));
    }

    @Test
    public void callToActionPostsItsClickAndOpensTheLink() {
        VideoView video = new VideoView(activity);
        List<ClickEvent> clicks = new ArrayList<>();
        video.getEventBus().subscribe(new Subscriber<ClickEvent>() {
            @Override
            public Class<ClickEvent> getEventClass() {
                return ClickEvent.class;
            }

            @Override
            public void onEvent(ClickEvent event) {
                clicks.add(event);
            }
        });
        CallToActionView cta = new CallToActionView(activity, "https://example.com/app", "Install", 0xFF4080FF,
                video, new EventManager(), "placement");
        // One click posts one ClickEvent on the video's bus and starts an activity for the link.
        cta.performClick();
        assertEquals(1, clicks.size());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/app", intent.getDataString());
    }

    @Test
    public void nativeLayoutIsTheOverlayInLandscapeOrWithoutRoomElseTheCard() {
        View media = new View(activity);
        // Landscape at 1600, 900 and portrait at 900, 1600 both give the overlay; only portrait at
        // 1600, 900 gives the card.
        NativeLayout landscape = NativeLayoutFactory.create(activity, new EventManager(), null, media, COLORS, COLORS,
                0, Configuration.ORIENTATION_LANDSCAPE, 1600, 900);
        assertTrue(landscape instanceof OverlayLayout);
        NativeLayout tall = NativeLayoutFactory.create(activity, new EventManager(), null, new View(activity), COLORS,
                COLORS, 0, Configuration.ORIENTATION_PORTRAIT, 900, 1600);
        assertTrue(tall instanceof OverlayLayout);
        NativeLayout card = NativeLayoutFactory.create(activity, new EventManager(), null, new View(activity), COLORS,
                COLORS, 0, Configuration.ORIENTATION_PORTRAIT, 1600, 900);
        assertTrue(card instanceof CardLayout);

        card.setAdContent("Fold", "Fold it", "Install", "Studio", "https://example.com/app", 0.75);
        List<String> texts = new ArrayList<>();
        collectTexts(card, texts);
        // The card adds a "Sponsored" label. The list is the failure message, so a mismatch shows
        // what was found.
        assertTrue(texts.toString(), texts.containsAll(List.of("Fold", "Fold it", "Install", "Sponsored")));
        // An ad without a link: its button opens nothing.
        tall.setAdContent("Fold", "Fold it", "Install", "Studio", null, 1.0);
        button(tall).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Depth first, this returns the first Button in child order, or null if the tree has none.
     */
    private static View button(View view) {
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            View found = button(((ViewGroup) view).getChildAt(n));
            if (found != null) {
                return found;
            }
        }
        return view instanceof android.widget.Button ? view : null;
    }

    /**
     * Buttons are TextViews, so their labels are collected too. A hidden TextView is skipped, but
     * the visibility of its parents is not checked.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                collectTexts(((ViewGroup) view).getChildAt(n), texts);
            }
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The view is never measured here, so it is laid out at 44 × 44 by hand; the ring's centre is
     * (22, 22).
     */
    private static Bitmap draw(View view) {
        view.layout(0, 0, 44, 44);
        Bitmap bitmap = Bitmap.createBitmap(44, 44, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The alpha of the pixel at (x, 22), on the ring's horizontal diameter. */
    private static int alphaAt(Bitmap bitmap, int x) {
        // The unsigned shift keeps alpha in 0 to 255: 0xFF000000 >>> 24 is 255, where >> would
        // give -1.
        return bitmap.getPixel(x, 22) >>> 24;
    }
}
