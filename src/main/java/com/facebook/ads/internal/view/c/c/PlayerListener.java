package com.facebook.ads.internal.view.c.c;

/** Listener of a player view: its state on each change, and a finished seek. */
public interface PlayerListener {
    void a(PlayerState state);

    void a(int fromMs, int toMs);
}
