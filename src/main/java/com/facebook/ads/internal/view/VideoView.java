package com.facebook.ads.internal.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.VideoStartReason;
import com.facebook.ads.internal.h.Event;
import com.facebook.ads.internal.h.EventBus;
import com.facebook.ads.internal.h.Subscriber;
import com.facebook.ads.internal.view.c.a.CompletedEvent;
import com.facebook.ads.internal.view.c.a.PausedEvent;
import com.facebook.ads.internal.view.c.a.PreparedEvent;
import com.facebook.ads.internal.view.c.a.ProgressEvent;
import com.facebook.ads.internal.view.c.a.StartedEvent;
import com.facebook.ads.internal.view.c.b.VideoPlugin;
import com.facebook.ads.internal.view.c.c.ExoPlayerVideoView;
import com.facebook.ads.internal.view.c.c.MediaPlayerVideoView;
import com.facebook.ads.internal.view.c.c.PlayerListener;
import com.facebook.ads.internal.view.c.c.PlayerState;
import com.facebook.ads.internal.view.c.c.PlayerView;

/**
 * The video view: holds a player view, listens to it, and tells its event bus of what the video
 * does (prepared, started then progress ticks while playing, paused, completed). Plugins (VideoPlugin) are
 * bound to it with bindPlugins(VideoPlugin...) and unbound with unbindPlugins(VideoPlugin...).
 */
public class VideoView extends RelativeLayout implements PlayerListener {
    /** The app's meta-data setting that picks the player: "true" ExoPlayer (ExoPlayerVideoView), else MediaPlayer (MediaPlayerVideoView). */
    public static final String USE_EXO_PLAYER = "com.facebook.ads.UseExoPlayer";
    /**
     * About four progress ticks a second for as long as the state stays d.
     */
    private static final int TICK_MS = 250;

    /**
     * Each view has its own bus, so events this view posts reach only that bus's subscribers.
     */
    private final EventBus<Subscriber, Event> eventBus = new EventBus<>();
    private final PlayerView player;
    /**
     * Bound to the main looper, so ticks and their events run on the main thread whichever thread
     * builds the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick reschedules itself only while the state is d. Any other state ends the
            // chain, and only a new d restarts it.
            if (player.getState() == PlayerState.d) {
                eventBus.post(new ProgressEvent());
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public VideoView(Context context) {
        super(context);
        // The player is picked once, at construction. Changing the setting later does not swap the
        // player of an existing view.
        player = AdSettings.isOn(context, USE_EXO_PLAYER) ? new ExoPlayerVideoView(context) : new MediaPlayerVideoView(context);
        player.setVideoStateChangeListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(player.getView(), params);
    }

    public EventBus<Subscriber, Event> getEventBus() {
        return eventBus;
    }

    public void setVideoURI(Uri uri) {
        player.setup(uri);
    }

    public void bindPlugins(VideoPlugin... plugins) {
        for (VideoPlugin plugin : plugins) {
            plugin.bind(this);
        }
    }

    public void unbindPlugins(VideoPlugin... plugins) {
        for (VideoPlugin plugin : plugins) {
            plugin.unbind(this);
        }
    }

    public void start(VideoStartReason reason) {
        player.start(reason);
    }

    /** Pauses; true marks the pause as the user's. */
    public void pause(boolean userPaused) {
        player.pause(userPaused);
    }

    public PlayerState getState() {
        return player.getState();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void onStateChange(PlayerState state) {
        // States other than c, d, e and g post nothing.
        switch (state) {
            case c:
                eventBus.post(new PreparedEvent());
                break;
            case d:
                eventBus.post(new StartedEvent());
                // Removing first keeps a single tick chain when d is reported twice. Without it,
                // each repeat would add another chain and multiply the ticks.
                handler.removeCallbacks(tick);
                // The first ProgressEvent comes 250ms after StartedEvent, not together with it.
                handler.postDelayed(tick, TICK_MS);
                break;
            case e:
                eventBus.post(new PausedEvent());
                break;
            case g:
                eventBus.post(new CompletedEvent());
                break;
            default:
                break;
        }
    }

    /**
     * Seeks post no event.
     */
    @Override
    public void onSeekComplete(int fromMs, int toMs) {
    }
}
