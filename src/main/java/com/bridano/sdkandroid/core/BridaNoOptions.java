package com.bridano.sdkandroid.core;

/** The app's options: logging and the delegate told of the player. */
public class BridaNoOptions {
    private final boolean logEnabled;
    private final BridaNoDelegate delegate;

    /**
     * Both values are fixed once made; AdManager treats null options as logging off.
     */
    public BridaNoOptions(boolean logEnabled, BridaNoDelegate delegate) {
        this.logEnabled = logEnabled;
        this.delegate = delegate;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public BridaNoDelegate getDelegate() {
        return delegate;
    }
}
