package com.mobvista.msdk.playercommon;

/** What a video player tells about its playback; times in seconds, or milliseconds for MS. */
public interface VideoPlayerListener {
    void onPlayStarted(int duration);

    void onPlayProgress(int position, int duration);

    /**
     * The same progress as onPlayProgress, in milliseconds without rounding.
     */
    void onPlayProgressMS(int positionMillis, int durationMillis);

    void onPlayCompleted();

    void onPlayError(String error);

    void onPlaySetDataSourceError(String error);

    void OnBufferingStart(String message);

    void OnBufferingEnd();
}
