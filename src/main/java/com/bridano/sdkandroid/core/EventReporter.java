package com.bridano.sdkandroid.core;

import android.util.Log;

import org.json.JSONObject;

import java.net.URL;

/** Sends an event to the server, in the background. */
public class EventReporter {
    public enum EventType { VIEW, ERROR }

    public enum Severity { Error }

    /** The url is taken relative to the server's url, so a full address is used as it is. */
    public static void report(EventType type, Severity severity, String url, String message, String detail,
            String serverUrl) {
        // Fire and forget: the caller gets no result, and failures are only logged.
        new Thread(() -> {
            try {
                // A null severity leaves the key out, because JSONObject.put removes a key whose
                // value is null.
                JSONObject event = new JSONObject()
                        .put("type", type.name())
                        .put("severity", severity == null ? null : severity.name())
                        .put("message", message)
                        .put("detail", detail);
                // A relative url replaces the last path segment of the server url; an absolute one
                // replaces it entirely.
                HttpHelper.post(new URL(new URL(serverUrl), url).toString(), event.toString());
            } catch (Exception e) {
                Log.e("BridaNo", "Event not sent", e);
            }
        }).start();
    }
}
