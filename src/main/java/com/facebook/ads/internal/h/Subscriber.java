package com.facebook.ads.internal.h;

/** A subscriber of an event bus EventBus: a() names the event class it takes, a(T) takes one. */
public abstract class Subscriber<T extends Event> {
    public abstract Class<T> a();

    public abstract void a(T event);
}
