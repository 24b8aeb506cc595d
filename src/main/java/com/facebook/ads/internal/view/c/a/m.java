package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.s;

/** Subscriber of the prepared event l. */
public abstract class m extends s<l> {
    @Override
    public Class<l> a() {
        return l.class;
    }
}
