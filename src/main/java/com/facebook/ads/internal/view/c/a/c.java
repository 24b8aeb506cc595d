package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.s;

/** Subscriber of the completed event b. */
public abstract class c extends s<b> {
    @Override
    public Class<b> a() {
        return b.class;
    }
}
