package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.ads.internal.h.EventManager;

import java.util.Map;

/** Builds the click action of a link. */
public class ClickActionFactory {
    /** The action that opens the link, or null when the link names nothing to open. */
    public static ClickAction create(Context context, EventManager eventManager, String placementId, Uri link, Map<String, String> data) {
        // A null link, or one without a scheme such as a bare path, gives no action, so callers
        // must allow for null.
        if (link == null || TextUtils.isEmpty(link.getScheme())) {
            return null;
        }
        return new ClickAction(context, eventManager, placementId, link, data);
    }
}
