package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.Subscriber;

/** Subscriber of the started event StartedEvent. */
public abstract class StartedSubscriber extends Subscriber<StartedEvent> {
    @Override
    public Class<StartedEvent> getEventClass() {
        // EventBus files this under StartedEvent; only events of exactly that class reach it.
        return StartedEvent.class;
    }
}
