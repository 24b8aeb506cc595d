package com.bridano.sdkandroid.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for campaigns as soon as it is made: all of them, or with a campaign the next
 * one for its placement. The answer reaches the listeners on the main thread.
 */
public class CampaignRequest {
    public interface Listener {
        void onCampaigns(List<Campaign> campaigns);
    }

    public interface ErrorListener {
        void onError(Exception error);
    }

    public CampaignRequest(final Listener listener, String url, Campaign campaign,
            final ErrorListener errorListener, final int connectTimeout, final int readTimeout) {
        // With a campaign, its placement and id are appended, joined by & if the url already has a
        // query: x?a=1 becomes x?a=1&placement=p&exclude=i.
        final String request = campaign == null ? url : url + (url.contains("?") ? "&" : "?")
                + "placement=" + Uri.encode(campaign.getPlacement()) + "&exclude=" + Uri.encode(campaign.getId());
        final Handler main = new Handler(Looper.getMainLooper());
        // Each request runs on its own thread as soon as it is made, and nothing cancels it.
        new Thread(() -> {
            try {
                // An HTTP error or a malformed answer goes to the error listener instead, so a
                // partial list is never delivered.
                JSONArray array = new JSONArray(HttpHelper.get(request, connectTimeout, readTimeout));
                final List<Campaign> campaigns = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    campaigns.add(new Campaign(array.getJSONObject(i)));
                }
                // Both listeners are always called on the main thread.
                main.post(() -> listener.onCampaigns(campaigns));
            } catch (Exception e) {
                main.post(() -> errorListener.onError(e));
            }
        }).start();
    }
}
