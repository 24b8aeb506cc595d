package com.facebook.ads.internal.view.c.c;

/** Touch on the controls anchor view: shows or hides its MediaController, as PlayerTouchListener does on the player. */
class AnchorTouchListener extends PlayerTouchListener {
    /**
     * This class adds no behaviour of its own; every touch rule comes from PlayerTouchListener.
     */
    AnchorTouchListener(MediaPlayerVideoView view) {
        super(view);
    }
}
