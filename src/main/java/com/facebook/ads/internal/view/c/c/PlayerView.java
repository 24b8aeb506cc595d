package com.facebook.ads.internal.view.c.c;

import android.net.Uri;
import android.view.View;

import com.facebook.ads.VideoStartReason;

/** A view that plays one video URI: ExoPlayerVideoView on ExoPlayer, MediaPlayerVideoView on the platform MediaPlayer. */
public interface PlayerView {
    /** Seeks to the position in ms. */
    void a(int position);

    void a(VideoStartReason reason);

    /** Pauses; true marks the pause as the user's. */
    void a(boolean userPaused);

    /** Marks the video completed. */
    void b();

    /** Disables the media controls. */
    void b(boolean disabled);

    /** Stops. */
    void c();

    /** Whether the video has audio. */
    boolean d();

    /** Releases the player. */
    void e();

    int getCurrentPosition();

    int getDuration();

    long getInitialBufferTime();

    VideoStartReason getStartReason();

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

    void setVideoStateChangeListener(PlayerListener listener);

    void setup(Uri uri);
}
