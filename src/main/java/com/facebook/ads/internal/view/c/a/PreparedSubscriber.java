package com.facebook.ads.internal.view.c.a;

import com.facebook.ads.internal.h.Subscriber;

/** Subscriber of the prepared event PreparedEvent. */
public abstract class PreparedSubscriber extends Subscriber<PreparedEvent> {
    @Override
    public Class<PreparedEvent> getEventClass() {
        // EventBus files this under PreparedEvent; only events of exactly that class reach it.
        return PreparedEvent.class;
    }
}
