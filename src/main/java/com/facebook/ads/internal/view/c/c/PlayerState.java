package com.facebook.ads.internal.view.c.c;

/**
 * Player states: a idle, b preparing, c prepared, d started, e paused, f buffering, g completed,
 * h error.
 */
public enum PlayerState {
    /**
     * The constant order fixes each ordinal, so reorder only with care.
     */
    a,
    b,
    c,
    d,
    e,
    f,
    g,
    h
}
