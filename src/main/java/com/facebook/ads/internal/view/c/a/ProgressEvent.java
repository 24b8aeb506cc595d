package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.Event;

/** Video event: a progress tick while the video plays. */
public class ProgressEvent extends Event {
}
