package com.facebook.ads.internal.h;

import android.net.Uri;
import android.util.Log;

import java.util.Map;

/** The ad's event manager: the click actions and CTA buttons report their clicks to it. */
public class EventManager {
    /**
     * Only writes the click, with its placement, link and data, to the log at info level.
     */
    public void logClick(String placementId, Uri link, Map<String, String> data) {
        Log.i("FBAudienceNetwork", "click " + placementId + " " + link + " " + data);
    }
}
