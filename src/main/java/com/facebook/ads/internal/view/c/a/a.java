package com.facebook.ads.internal.view.c.a;

import android.net.Uri;

import com.facebook.ads.internal.h.q;

/** A click on the ad's link. */
public class a extends q {
    private final Uri a;

    public a(Uri uri) {
        this.a = uri;
    }
}
