// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: the player
// interface with its event listener and playback states.
package com.google.android.exoplayer2;

/**
 * Declares no player methods in this stub, unlike ExoPlayer's interface; prepare, seekTo and the
 * rest are only on SimpleExoPlayer.
 */
public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onLoadingChanged(boolean isLoading);

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }
}
