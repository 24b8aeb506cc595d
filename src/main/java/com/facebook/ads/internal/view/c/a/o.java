package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.s;

/** Subscriber of the progress tick event n. */
public abstract class o extends s<n> {
    @Override
    public Class<n> a() {
        return n.class;
    }
}
