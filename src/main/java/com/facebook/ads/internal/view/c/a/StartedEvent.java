package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.Event;

/** Video event: the video started. */
public class StartedEvent extends Event {
}
