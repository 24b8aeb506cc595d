package com.bridano.sdkandroid.core;

/** The app's listener of the player. */
public interface BridaNoDelegate {
    /**
     * Implemented by the app and passed in through BridaNoOptions.
     */
    void bridaNoViewWillAppear();
}
