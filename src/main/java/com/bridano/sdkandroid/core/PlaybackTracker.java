package com.bridano.sdkandroid.core;

/** Follows the playback that the manager started, from its start to the player's close. */
public class PlaybackTracker {
    /**
     * One tracker per process, shared by the player's activity and fragments.
     */
    private static final PlaybackTracker instance = new PlaybackTracker();
    private boolean tracking;
    private int progress;

    public static PlaybackTracker getInstance() {
        return instance;
    }

    public void onPlaybackStarted() {
        tracking = true;
        // Each start resets the position, so the log shows only this playback.
        progress = 0;
    }

    public boolean isTracking() {
        return tracking;
    }

    /** The milliseconds watched, as the player sends them. */
    public void onProgress(int ms) {
        // Overwritten on each call, so the last reported position wins.
        progress = ms;
    }

    /** The player closed: the manager may play again. */
    public void onPlaybackEnded() {
        tracking = false;
        AdManager manager = AdManager.getInstance();
        if (manager != null) {
            // Clearing the playing flag lets the manager show another video.
            manager.isPlaying = false;
            SdkLogger.log(manager.sdkOptions != null && manager.sdkOptions.isLogEnabled(), "com.bridano.sdkandroid",
                    "[BridaNo] Playback ended after " + progress + " ms", SdkLogger.LogLevel.LOG_INFO);
        }
    }
}
