package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.Subscriber;

/** Subscriber of the paused event PausedEvent. */
public abstract class PausedSubscriber extends Subscriber<PausedEvent> {
    @Override
    public Class<PausedEvent> getEventClass() {
        // EventBus files this under PausedEvent; only events of exactly that class reach it.
        return PausedEvent.class;
    }
}
