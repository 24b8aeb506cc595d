package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.q;

/** Video event: the video played to its end. */
public class b extends q {
}
