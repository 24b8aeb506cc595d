package com.facebook.ads.internal.h;

/** An event posted on an event bus r. */
public abstract class q {
}
