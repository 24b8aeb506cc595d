package com.facebook.ads.internal.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.facebook.ads.VideoStartReason;
import com.facebook.ads.internal.h.q;
import com.facebook.ads.internal.h.r;
import com.facebook.ads.internal.h.s;
import com.facebook.ads.internal.view.c.b.n;
import com.facebook.ads.internal.view.c.c.a;
import com.facebook.ads.internal.view.c.c.b;
import com.facebook.ads.internal.view.c.c.c;
import com.facebook.ads.internal.view.c.c.d;
import com.facebook.ads.internal.view.c.c.e;

/**
 * The video view: holds a player view, listens to it, and tells its event bus of what the video
 * does (prepared, started then progress ticks while playing, paused, completed). Plugins n are
 * bound to it with a(n...) and unbound with b(n...).
 */
public class u extends RelativeLayout implements e {
    /** The app's meta-data setting that picks the player: "true" ExoPlayer (a), else MediaPlayer (b). */
    public static final String USE_EXO_PLAYER = "com.facebook.ads.UseExoPlayer";
    private static final int TICK_MS = 250;

    private final r<s, q> eventBus = new r<>();
    private final c player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player.getState() == d.d) {
                eventBus.a(new com.facebook.ads.internal.view.c.a.n());
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public u(Context context) {
        super(context);
        player = AdSettings.isOn(context, USE_EXO_PLAYER) ? new a(context) : new b(context);
        player.setVideoStateChangeListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(player.getView(), params);
    }

    public r<s, q> getEventBus() {
        return eventBus;
    }

    public void setVideoURI(Uri uri) {
        player.setup(uri);
    }

    public void a(n... plugins) {
        for (n plugin : plugins) {
            plugin.a(this);
        }
    }

    public void b(n... plugins) {
        for (n plugin : plugins) {
            plugin.b(this);
        }
    }

    public void a(VideoStartReason reason) {
        player.a(reason);
    }

    /** Pauses; true marks the pause as the user's. */
    public void a(boolean userPaused) {
        player.a(userPaused);
    }

    public d getState() {
        return player.getState();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void a(d state) {
        switch (state) {
            case c:
                eventBus.a(new com.facebook.ads.internal.view.c.a.l());
                break;
            case d:
                eventBus.a(new com.facebook.ads.internal.view.c.a.j());
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, TICK_MS);
                break;
            case e:
                eventBus.a(new com.facebook.ads.internal.view.c.a.h());
                break;
            case g:
                eventBus.a(new com.facebook.ads.internal.view.c.a.b());
                break;
            default:
                break;
        }
    }

    @Override
    public void a(int fromMs, int toMs) {
    }
}
