package com.bridano.sdkandroid.core;

/** The ad server that the BridaNo server assigns to the app. */
public class ServerInfo {
    private final String url;

    /**
     * Holds the url named by the server-info answer; AdManager appends paths such as /settings to
     * it.
     */
    public ServerInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
