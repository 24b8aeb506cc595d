package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.Subscriber;

/** Subscriber of the completed event CompletedEvent. */
public abstract class CompletedSubscriber extends Subscriber<CompletedEvent> {
    @Override
    public Class<CompletedEvent> getEventClass() {
        // EventBus files this under CompletedEvent; only events of exactly that class reach it.
        return CompletedEvent.class;
    }
}
