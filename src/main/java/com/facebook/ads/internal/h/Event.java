package com.facebook.ads.internal.h;

/** An event posted on an EventBus. */
public abstract class Event {
}
