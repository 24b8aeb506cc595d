package com.facebook.ads.internal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.VideoStartReason;
import com.facebook.ads.internal.view.c.a.CompletedEvent;
import com.facebook.ads.internal.view.c.a.CompletedSubscriber;
import com.facebook.ads.internal.view.c.a.PreparedEvent;
import com.facebook.ads.internal.view.c.a.PreparedSubscriber;
import com.facebook.ads.internal.view.c.a.StartedEvent;
import com.facebook.ads.internal.view.c.a.StartedSubscriber;
import com.facebook.ads.internal.view.c.b.AdChoicesView;
import com.facebook.ads.internal.view.c.b.AudioFocusPlugin;
import com.facebook.ads.internal.view.c.b.CountdownPlugin;
import com.facebook.ads.internal.view.c.b.ImageOverlayPlugin;
import com.facebook.ads.internal.view.c.b.LoadingSpinnerPlugin;
import com.facebook.ads.internal.view.c.b.PlayPausePlugin;
import com.facebook.ads.internal.view.c.b.ProgressBarPlugin;
import com.facebook.ads.internal.view.c.c.ExoPlayerVideoView;
import com.facebook.ads.internal.view.c.c.MediaPlayerVideoView;
import com.facebook.ads.internal.view.c.c.PlayerListener;
import com.facebook.ads.internal.view.c.c.PlayerState;
import com.facebook.ads.internal.view.c.c.PlayerView;
import com.safedk.android.SafeDK;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testing.AppSettings;

/**
 * Native graphics make views render real pixels, which glyph() reads back; without it the pause
 * and play glyphs cannot be told apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoViewTest {
    /**
     * The shadow player knows this URI only after a test registers it with addMediaInfo, so each
     * test sets its own duration first.
     */
    private static final String VIDEO = "file:///sdcard/ad.mp4";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new test instance is made for each test, so this list starts empty every time and records
     * event types in the order they arrive.
     */
    private final List<Class<?>> events = new ArrayList<>();

    @Test
    public void playsOnExoPlayer() {
        plays("true");
    }

    @Test
    public void playsOnMediaPlayer() {
        plays("false");
    }

    /**
     * The string is stored as the setting value, and the two callers pass "true" and "false" so
     * the same run covers both player backends.
     */
    private void plays(String exoPlayer) {
        AppSettings.set(VideoView.USE_EXO_PLAYER, exoPlayer);
        // Animation frames run as the clock reaches them, not by moving the clock on.
        ShadowChoreographer.setPaused(true);
        // A 3000 ms video whose preparation takes 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 100));
        VideoView video = new VideoView(context);
        PlayPausePlugin toggle = new PlayPausePlugin(context);
        LoadingSpinnerPlugin spinner = new LoadingSpinnerPlugin(context);
        ProgressBarPlugin bar = new ProgressBarPlugin(context, 4);
        CountdownPlugin countdown = new CountdownPlugin(context, "");
        ImageOverlayPlugin poster = new ImageOverlayPlugin(context);
        AudioFocusPlugin audioFocus = new AudioFocusPlugin(context);
        video.bindPlugins(toggle, spinner, bar, countdown, poster, audioFocus);
        record(video);
        // Before any URI is set, the spinner shows and the toggle is hidden.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.GONE, toggle.getVisibility());

        video.setVideoURI(Uri.parse(VIDEO));
        video.start(VideoStartReason.USER_STARTED);
        // 300 ms covers the 100 ms preparation, so the video is both prepared and started.
        idle(300);
        assertEquals(PlayerState.d, video.getState());
        // Exactly these two, in this order; only three event types are recorded at all.
        assertEquals(List.of(PreparedEvent.class, StartedEvent.class), events);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("pause", glyph(toggle));
        assertEquals(View.GONE, poster.getVisibility());

        // About 1.2 s of the 3 s have played, leaving about 1.8 s, which reads 00:02.
        idle(1000);
        assertEquals("00:02", ((TextView) countdown.getChildAt(0)).getText().toString());
        int progress = ((ProgressBar) bar.getChildAt(0)).getProgress();
        assertTrue(progress > 0);

        // The first tap pauses, and the glyph flips back to play.
        tap(toggle);
        idle(100);
        assertEquals(PlayerState.e, video.getState());
        assertEquals("play", glyph(toggle));

        tap(toggle);
        idle(100);
        assertEquals(PlayerState.d, video.getState());
        // Losing the audio focus pauses.
        shadowOf(context.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener
                .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle(100);
        assertEquals(PlayerState.e, video.getState());

        // Resuming and idling 3000 ms runs past the roughly 1.7 s left, so playback completes.
        tap(toggle);
        idle(3000);
        assertEquals(PlayerState.g, video.getState());
        assertEquals(CompletedEvent.class, events.get(events.size() - 1));
        // On completion the bar resets to 0 and the poster covers the video again.
        assertEquals(0, ((ProgressBar) bar.getChildAt(0)).getProgress());
        assertEquals("play", glyph(toggle));
        assertEquals(View.VISIBLE, poster.getVisibility());
    }

    @Test
    public void seeksAreReportedFromTheirStartToTheirTarget() {
        // A 6000 ms video, so a seek to 4000 stays inside it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(6000, 100));
        for (PlayerView player : List.of(new ExoPlayerVideoView(context),
                new MediaPlayerVideoView(context))) {
            List<Integer> seek = new ArrayList<>();
            // Only seek reports are recorded; state changes are ignored.
            player.setVideoStateChangeListener(new PlayerListener() {
                @Override
                public void onStateChange(PlayerState state) {
                }

                @Override
                public void onSeekComplete(int fromMs, int toMs) {
                    seek.add(fromMs);
                    seek.add(toMs);
                }
            });
            player.setup(Uri.parse(VIDEO));
            player.start(VideoStartReason.USER_STARTED);
            idle(1000);
            // About 900 ms have played once the 100 ms preparation is over.
            player.seekTo(4000);
            idle(300);
            // One report, from the position before the seek to its target, not from 0.
            assertEquals(2, seek.size());
            assertTrue(seek.get(0) > 0 && seek.get(0) < 1000);
            assertEquals(4000, (int) seek.get(1));
        }
    }

    @Test
    public void mediaPlayerIsReleasedOnTeardownAndDroppedAfterAFailedSetup() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 100));
        String broken = "file:///sdcard/broken.mp4";
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreadable"));
        MediaPlayerVideoView player = new MediaPlayerVideoView(context);
        // The test reads the private field "mediaPlayer" by name, so renaming that field breaks
        // it.
        Field field = player.getClass().getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        player.setup(Uri.parse(VIDEO));
        MediaPlayer reused = (MediaPlayer) field.get(player);
        // A setup that throws releases the player from the previous setup, leaving it in END, and
        // clears the field.
        player.setup(Uri.parse(broken));
        assertEquals(PlayerState.h, player.getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(reused).getState());
        assertNull(field.get(player));

        player.setup(Uri.parse(VIDEO));
        MediaPlayer mediaPlayer = (MediaPlayer) field.get(player);
        // Release ends the player made by the latest setup.
        player.release();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
    }

    @Test
    public void adChoicesOpensItsLinkOnTheSecondTap() {
        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "");
        View pill = new AdChoicesView(context, "https://example.com/adchoices", "token", new float[] {0, 0, 0, 8}).getChildAt(0);
        tap(pill);
        // getNextStartedActivity removes what it returns, so null here means the first tap started
        // nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(pill);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/adchoices", intent.getDataString());
    }

    @Test
    public void disabledSdkLeavesTheViewsInert() {
        // With the package on the deactivation list, nothing is recorded, the plugins add no
        // children and the state never reaches d.
        AppSettings.set(SafeDK.DEACTIVATED_TOGGLES, "com.facebook.ads");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(3000, 100));
        VideoView video = new VideoView(context);
        PlayPausePlugin toggle = new PlayPausePlugin(context);
        LoadingSpinnerPlugin spinner = new LoadingSpinnerPlugin(context);
        video.bindPlugins(toggle, spinner);
        record(video);

        video.setVideoURI(Uri.parse(VIDEO));
        video.start(VideoStartReason.USER_STARTED);
        idle(1000);
        assertEquals(List.of(), events);
        assertEquals(0, toggle.getChildCount() + spinner.getChildCount());
        assertNotEquals(PlayerState.d, video.getState());
    }

    private void record(VideoView video) {
        video.getEventBus().subscribe(new PreparedSubscriber() {
            @Override
            public void onEvent(PreparedEvent event) {
                events.add(PreparedEvent.class);
            }
        }, new StartedSubscriber() {
            @Override
            public void onEvent(StartedEvent event) {
                events.add(StartedEvent.class);
            }
        }, new CompletedSubscriber() {
            @Override
            public void onEvent(CompletedEvent event) {
                events.add(CompletedEvent.class);
            }
        });
    }

    /**
     * Moves the main looper's clock on by ms and runs every task that falls due on the way.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Down and up share one timestamp, so the touch is never a long press; (5, 5) lies inside the
     * view.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Which glyph the toggle draws: the play triangle covers the centre, the pause bars leave it. */
    private static String glyph(PlayPausePlugin toggle) {
        View glyph = toggle.getChildAt(0);
        // The glyph is not attached, so it gets a 40 × 40 layout by hand; its centre is (20, 20).
        glyph.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        glyph.draw(new Canvas(bitmap));
        // A pixel value of 0 is fully transparent, meaning nothing was drawn there.
        return bitmap.getPixel(20, 20) != 0 ? "play" : "pause";
    }
}
