package com.bridano.sdkandroid.core;

/** Receives the player's position in milliseconds. */
public interface ProgressListener {
    /**
     * PlayerFragment uses the position to move from the skip timer to the second phase.
     */
    void onProgress(int ms);
}
