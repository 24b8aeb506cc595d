package com.facebook.ads.internal.h;

/** A subscriber of an event bus EventBus: getEventClass() names the event class it takes, onEvent(T) takes one. */
public abstract class Subscriber<T extends Event> {
    /**
     * EventBus files and finds the subscriber by this class, so the value must not change.
     */
    public abstract Class<T> getEventClass();

    public abstract void onEvent(T event);
}
