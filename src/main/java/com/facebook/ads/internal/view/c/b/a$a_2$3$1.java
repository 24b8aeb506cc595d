package com.facebook.ads.internal.view.c.b;

import android.view.animation.Animation;

class a$a_2$3$1 implements Runnable {
    final a$a_2$3 this$1;

    a$a_2$3$1(a$a_2$3 listener) {
        this.this$1 = listener;
    }

    public void run() {
        // Checking the flag makes a repeated or stale task a no-op once the view has already
        // collapsed.
        if (AdChoicesView.AdChoicesLabel.access$6900(this.this$1.this$0)) {
            // The flag is cleared before shrinking so a tap during the collapse expands again
            // instead of opening the URL.
            AdChoicesView.AdChoicesLabel.access$7000(this.this$1.this$0, false);
            Animation animation = new a$a_2$3$1$1(this);
            animation.setDuration(300);
            animation.setFillAfter(true);
            this.this$1.this$0.startAnimation(animation);
        }
    }
}
