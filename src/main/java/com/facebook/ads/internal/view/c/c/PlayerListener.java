package com.facebook.ads.internal.view.c.c;

/** Listener of a player view: its state on each change, and a finished seek. */
public interface PlayerListener {
    void onStateChange(PlayerState state);

    /**
     * Reports a finished seek by its start and end positions.
     */
    void onSeekComplete(int fromMs, int toMs);
}
