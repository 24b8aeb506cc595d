package com.facebook.ads.internal.view.c.c;

import android.view.MotionEvent;
import android.view.View;

/** Full-screen touch on the player view: shows or hides its MediaController. */
class PlayerTouchListener implements View.OnTouchListener {
    final MediaPlayerVideoView playerView;

    PlayerTouchListener(MediaPlayerVideoView view) {
        this.playerView = view;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN counts; nothing is done while the controls are disabled.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !MediaPlayerVideoView.controlsDisabledOf(playerView) && MediaPlayerVideoView.mediaControllerOf(playerView) != null) {
            // Each press toggles the controller: a shown one hides and a hidden one shows.
            if (MediaPlayerVideoView.mediaControllerOf(playerView).isShowing()) {
                MediaPlayerVideoView.mediaControllerOf(playerView).hide();
            } else {
                MediaPlayerVideoView.mediaControllerOf(playerView).show();
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }
}
