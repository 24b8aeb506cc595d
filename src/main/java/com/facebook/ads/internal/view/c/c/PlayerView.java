package com.facebook.ads.internal.view.c.c;

import android.net.Uri;
import android.view.View;

import com.facebook.ads.VideoStartReason;

/** A view that plays one video URI: ExoPlayerVideoView on ExoPlayer, MediaPlayerVideoView on the platform MediaPlayer. */
public interface PlayerView {
    /** Seeks to the position in ms. */
    void seekTo(int position);

    /**
     * Starts playback and passes on why it started.
     */
    void start(VideoStartReason reason);

    /** Pauses; true marks the pause as the user's. */
    void pause(boolean userPaused);

    /** Marks the video completed. */
    void complete();

    /** Disables the media controls. */
    void disableControls(boolean disabled);

    /** Stops. */
    void stop();

    /** Whether the video has audio. */
    boolean hasAudio();

    /** Releases the player. */
    void release();

    int getCurrentPosition();

    int getDuration();

    long getInitialBufferTime();

    VideoStartReason getStartReason();

    /**
     * The current player state as one PlayerState constant.
     */
    PlayerState getState();

    int getVideoHeight();

    int getVideoWidth();

    View getView();

    float getVolume();

    void setBackgroundPlaybackEnabled(boolean enabled);

    void setControlsAnchorView(View view);

    void setFullScreen(boolean fullScreen);

    void setRequestedVolume(float volume);

    void setVideoMPD(String mpd);

    /**
     * The listener that receives state changes and finished seeks.
     */
    void setVideoStateChangeListener(PlayerListener listener);

    /**
     * Sets the URI of the single video this view plays.
     */
    void setup(Uri uri);
}
