package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;

import com.facebook.ads.internal.h.EventManager;
import com.facebook.ads.internal.k.LinkOpenMode;
import com.facebook.ads.internal.k.LinkOpener;

import java.util.Map;

/** A click action: reports the click to the event manager and opens its link. */
public class ClickAction {
    private final Context context;
    private final EventManager eventManager;
    private final String placementId;
    private final Uri link;
    private final Map<String, String> data;

    /**
     * Package-private, so instances come from ClickActionFactory, which rejects links without a
     * scheme.
     */
    ClickAction(Context context, EventManager eventManager, String placementId, Uri link, Map<String, String> data) {
        this.context = context;
        this.eventManager = eventManager;
        this.placementId = placementId;
        this.link = link;
        this.data = data;
    }

    public void perform() {
        // The click is logged only when there is an event manager; the link opens either way.
        if (eventManager != null) {
            eventManager.logClick(placementId, link, data);
        }
        LinkOpener.open(new LinkOpenMode(), context, link, null);
    }
}
