// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: the player,
// handing the playing on to the platform MediaPlayer. It calls back on the main thread, reports a
// playWhenReady change, goes buffering then ready after prepare and after a seek, ended at the end,
// and stops calling back after release.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {
    /** ExoPlayer's C.TIME_UNSET: the duration before it is known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private VideoListener videoListener;
    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    /** The target of a seek not yet completed, which is the position until then; else -1. */
    private long seekPosition = -1;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void prepare(MediaSource source) {
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setSurface(surface);
        try {
            player.setDataSource(context, ((ExtractorMediaSource) source).getUri());
            player.prepareAsync();
            post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : listeners) {
                        listener.onLoadingChanged(true);
                    }
                }
            });
            setState(STATE_BUFFERING);
        } catch (IOException | SecurityException | IllegalArgumentException | IllegalStateException e) {
            fail(e.toString());
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            play();
            notifyState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        // A seek before preparing is dropped in this stub, unlike ExoPlayer, which starts playback
        // from that position.
        if (prepared) {
            seekPosition = positionMs;
            setState(STATE_BUFFERING);
            player.seekTo((int) positionMs);
        }
    }

    public void seekToDefaultPosition() {
        seekTo(0);
    }

    public long getCurrentPosition() {
        return !prepared ? 0 : seekPosition >= 0 ? seekPosition : player.getCurrentPosition();
    }

    public long getDuration() {
        return prepared ? player.getDuration() : TIME_UNSET;
    }

    /** A format once the media is known to hold an audio track, else null. */
    public Format getAudioFormat() {
        if (prepared) {
            for (MediaPlayer.TrackInfo track : player.getTrackInfo()) {
                if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    // Any audio track gives an empty Format in this stub, unlike ExoPlayer, which
                    // returns the selected audio track's format.
                    return new Format();
                }
            }
        }
        return null;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void stop() {
        if (prepared) {
            player.stop();
        }
        prepared = false;
        setState(STATE_IDLE);
    }

    public void release() {
        listeners.clear();
        videoListener = null;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onTimelineChanged(new Timeline(), null);
                    listener.onLoadingChanged(false);
                }
            }
        });
        setState(STATE_READY);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seekPosition = -1;
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPositionDiscontinuity();
                }
            }
        });
        setState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail("MediaPlayer error " + what + "/" + extra);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    // In this stub the ratio is always 1 and onRenderedFirstFrame follows every
                    // size change, unlike ExoPlayer, which gives the track's ratio and reports a
                    // frame once one is drawn.
                    videoListener.onVideoSizeChanged(width, height, 0, 1f);
                    videoListener.onRenderedFirstFrame();
                }
            }
        });
    }

    private void fail(String message) {
        final ExoPlaybackException error = new ExoPlaybackException(message);
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        });
        prepared = false;
        setState(STATE_IDLE);
    }

    private void setState(int newState) {
        state = newState;
        play();
        notifyState();
    }

    /** Plays while ready and asked to; pauses otherwise. */
    private void play() {
        if (!prepared) {
            return;
        }
        if (playWhenReady && state == STATE_READY && !player.isPlaying()) {
            player.start();
        } else if (!playWhenReady && player.isPlaying()) {
            player.pause();
        }
    }

    private void notifyState() {
        final boolean reportedPlayWhenReady = playWhenReady;
        final int reportedState = state;
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(reportedPlayWhenReady, reportedState);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
