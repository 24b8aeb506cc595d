package com.mobvista.msdk.videofeeds.vfplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.videocommon.download.CampaignDownload;
import com.mobvista.msdk.videofeeds.callback.ShowCallback;
import com.mobvista.msdk.videofeeds.playback.PlayerEventReporter;

/**
 * The feed ad the publisher adds to its feed: plays the campaign's cached video while attached
 * and tells a PlayerEventReporter about the playback, once a second while it plays.
 */
public class VideoFeedsAdView extends FrameLayout implements SurfaceHolder.Callback {
    private final CampaignDownload download;
    private final PlayerEventReporter reporter;
    private final SurfaceView surface;
    /**
     * Set only between attach and detach, and null again after a data source error. The callbacks
     * check it before use.
     */
    private MediaPlayer player;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The tick reposts itself only while playing, so it stops on pause, completion, error
            // or release.
            if (player != null && player.isPlaying()) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                reporter.onPlayProgressMS(position, duration);
                // Seconds are rounded, e.g. 1499 ms gives 1 and 1500 ms gives 2.
                reporter.onPlayProgress(Math.round(position / 1000f), Math.round(duration / 1000f));
                postDelayed(this, 1000);
            }
        }
    };

    public VideoFeedsAdView(Context context, CampaignEx campaign, CampaignDownload download, String unitId,
                            ShowCallback callback) {
        super(context);
        this.download = download;
        this.reporter = new PlayerEventReporter(download, context, campaign, unitId, callback);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new player is made on every attach, so a view that is detached and reattached plays
        // again from the start.
        player = new MediaPlayer();
        try {
            player.setDataSource(download.getFile().getPath());
        } catch (Exception e) {
            reporter.onPlaySetDataSourceError(String.valueOf(e.getMessage()));
            // release drops the player, so the surface callbacks and the tick leave it alone.
            release();
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                reporter.onPlayStarted(Math.round(mp.getDuration() / 1000f));
                // The first tick comes a second after the start.
                postDelayed(progress, 1000);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Ticks stop first, so no regular progress arrives after completion.
                removeCallbacks(progress);
                // The last tick, at the end: an impression due at the duration (TImp past it) fires.
                int duration = Math.round(mp.getDuration() / 1000f);
                reporter.onPlayProgress(duration, duration);
                reporter.onPlayCompleted();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                removeCallbacks(progress);
                reporter.onPlayError("play error what=" + what + " extra=" + extra);
                // true marks the error as handled, so MediaPlayer does not also call onCompletion.
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    reporter.OnBufferingStart("buffering");
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    reporter.OnBufferingEnd();
                }
                return false;
            }
        });
        // Preparation runs asynchronously, and onPrepared starts the playback.
        player.prepareAsync();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Released before the super call, so neither the player nor a tick outlives the window.
        release();
        super.onDetachedFromWindow();
    }

    private void release() {
        removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // The display is attached only once the surface exists; without it the video plays
            // with no picture.
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches the display when the surface goes, so the player never draws to a destroyed
            // surface.
            player.setDisplay(null);
        }
    }
}
