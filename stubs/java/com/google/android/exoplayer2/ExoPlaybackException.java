// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: a playback error.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    /**
     * Carries only a message in this stub, unlike ExoPlayer's, which also has a type telling a
     * source, renderer or unexpected failure apart.
     */
    public ExoPlaybackException(String message) {
        super(message);
    }
}
