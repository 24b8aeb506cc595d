package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.ads.internal.h.f;

import java.util.Map;

/** Builds the click action of a link. */
public class b {
    /** The action that opens the link, or null when the link names nothing to open. */
    public static a a(Context context, f eventManager, String placementId, Uri link, Map<String, String> data) {
        if (link == null || TextUtils.isEmpty(link.getScheme())) {
            return null;
        }
        return new a(context, eventManager, placementId, link, data);
    }
}
