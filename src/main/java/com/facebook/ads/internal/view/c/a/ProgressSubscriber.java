package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.Subscriber;

/** Subscriber of the progress tick event ProgressEvent. */
public abstract class ProgressSubscriber extends Subscriber<ProgressEvent> {
    @Override
    public Class<ProgressEvent> getEventClass() {
        // EventBus files this under ProgressEvent; only events of exactly that class reach it.
        return ProgressEvent.class;
    }
}
