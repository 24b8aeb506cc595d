package com.mobvista.msdk.videofeeds.playback;

/** The outcome of an adapter's load, on the main thread. */
public interface LoadCallback {
    void onLoadSuccess();

    /**
     * From the adapter, message is never null.
     */
    void onLoadFail(String message);
}
