package com.facebook.ads.internal.view.c.c;

import android.view.MotionEvent;
import android.view.View;

/** Full-screen touch on the player view: shows or hides its MediaController. */
class b$2 implements View.OnTouchListener {
    final b this$0;

    b$2(b view) {
        this.this$0 = view;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN; nothing is done while the controls are disabled.
        if (motionEvent.getAction() == 0 && !b.access$7000(this$0) && b.access$7100(this$0) != null) {
            if (b.access$7100(this$0).isShowing()) {
                b.access$7100(this$0).hide();
            } else {
                b.access$7100(this$0).show();
            }
        }
        return false;
    }
}
