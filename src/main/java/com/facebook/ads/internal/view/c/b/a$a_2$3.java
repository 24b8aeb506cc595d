package com.facebook.ads.internal.view.c.b;

import android.os.Handler;
import android.view.animation.Animation;

class a$a_2$3 implements Animation.AnimationListener {
    final AdChoicesView.AdChoicesLabel this$0;
    final int val$a;
    final int val$b;

    /**
     * i is the expanded width and i2 is the collapsed width, the reverse of the order used by the
     * grow animation.
     */
    a$a_2$3(AdChoicesView.AdChoicesLabel label, int i, int i2) {
        this.this$0 = label;
        this.val$a = i;
        this.val$b = i2;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The Handler binds to the current thread's looper, the UI thread here, and collapses
        // after 3 seconds.
        new Handler().postDelayed(new a$a_2$3$1(this), 3000);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
