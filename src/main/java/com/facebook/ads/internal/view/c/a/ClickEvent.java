package com.facebook.ads.internal.view.c.a;

import android.net.Uri;

import com.facebook.ads.internal.h.Event;

/** A click on the ad's link. */
public class ClickEvent extends Event {
    private final Uri uri;

    /**
     * The link is stored as given; null is not checked.
     */
    public ClickEvent(Uri uri) {
        this.uri = uri;
    }
}
