package com.mobvista.msdk.videofeeds.callback;

/** A unit's callback, kept per unit by the controller. */
public interface UnitCallback {
}
