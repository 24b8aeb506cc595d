package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.Event;

/** Video event: the video is prepared. */
public class PreparedEvent extends Event {
}
