package com.bridano.sdkandroid.core;

import org.json.JSONObject;

import java.io.Serializable;

/** A campaign's link, opened in the in-app browser. */
public class LinkInfo implements Serializable {
    private final String id;
    private final String url;
    private final String title;

    /**
     * Built by Campaign from its link object; missing fields stay null rather than empty.
     */
    LinkInfo(JSONObject json) {
        id = json.optString("id", null);
        url = json.optString("url", null);
        title = json.optString("title", null);
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
