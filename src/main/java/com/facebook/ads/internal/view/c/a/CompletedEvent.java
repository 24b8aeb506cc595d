package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.Event;

/** Video event: the video played to its end. */
public class CompletedEvent extends Event {
}
