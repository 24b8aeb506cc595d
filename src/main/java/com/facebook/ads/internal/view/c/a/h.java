package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.q;

/** Video event: the video paused. */
public class h extends q {
}
