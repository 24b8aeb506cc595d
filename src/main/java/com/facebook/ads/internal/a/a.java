package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.internal.h.f;
import com.facebook.ads.internal.k.ak;
import com.facebook.ads.internal.k.h;

import java.util.Map;

/** A click action: reports the click to the event manager and opens its link. */
public class a {
    private final Context context;
    private final f eventManager;
    private final String placementId;
    private final Uri link;
    private final Map<String, String> data;

    a(Context context, f eventManager, String placementId, Uri link, Map<String, String> data) {
        this.context = context;
        this.eventManager = eventManager;
        this.placementId = placementId;
        this.link = link;
        this.data = data;
    }

    public void b() {
        if (eventManager != null) {
            eventManager.a(placementId, link, data);
        }
        h.a(new ak(), context, link, null);
    }
}
