package com.facebook.ads.internal.view.c.c;

import android.view.MotionEvent;
import android.view.View;

/** Full-screen touch on the player view: shows or hides its MediaController. */
class PlayerTouchListener implements View.OnTouchListener {
    final MediaPlayerVideoView this$0;

    PlayerTouchListener(MediaPlayerVideoView view) {
        this.this$0 = view;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN; nothing is done while the controls are disabled.
        if (motionEvent.getAction() == 0 && !MediaPlayerVideoView.access$7000(this$0) && MediaPlayerVideoView.access$7100(this$0) != null) {
            if (MediaPlayerVideoView.access$7100(this$0).isShowing()) {
                MediaPlayerVideoView.access$7100(this$0).hide();
            } else {
                MediaPlayerVideoView.access$7100(this$0).show();
            }
        }
        return false;
    }
}
