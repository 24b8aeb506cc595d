package com.mobvista.msdk.videofeeds.playback;

/** What the player's reporter tells about a shown ad. */
public interface PlaybackListener {
    void onImpression();

    /**
     * message says why the ad could not be shown or played.
     */
    void onError(String message);
}
