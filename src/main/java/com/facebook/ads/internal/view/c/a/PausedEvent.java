package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.Event;

/** Video event: the video paused. */
public class PausedEvent extends Event {
}
