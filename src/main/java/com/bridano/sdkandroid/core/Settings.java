package com.bridano.sdkandroid.core;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/** The server's settings for the app: its event and request addresses and localized texts. */
public class Settings implements Serializable {
    private String viewUrl;
    private String errorUrl;
    private String requestUrl;
    private final HashMap<String, String> texts = new HashMap<>();

    /**
     * Empty settings: every address is null and there are no texts.
     */
    public Settings() {
    }

    public Settings(JSONObject json) {
        // Missing addresses stay null rather than empty.
        viewUrl = json.optString("viewUrl", null);
        errorUrl = json.optString("errorUrl", null);
        requestUrl = json.optString("requestUrl", null);
        JSONObject strings = json.optJSONObject("texts");
        if (strings != null) {
            for (Iterator<String> keys = strings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Non-string values are kept in their string form.
                texts.put(key, strings.optString(key));
            }
        }
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /** The server's text for the key, or "" when it sent none. */
    public String getString(String key) {
        // Never returns null, so callers can show the result directly.
        return texts.getOrDefault(key, "");
    }
}
