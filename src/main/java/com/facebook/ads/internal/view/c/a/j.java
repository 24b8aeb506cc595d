package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.q;

/** Video event: the video started. */
public class j extends q {
}
