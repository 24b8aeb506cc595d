package com.facebook.ads.internal.view.c.b;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.internal.k.ak;
import com.facebook.ads.internal.k.h;

class a$a_2$1 implements View.OnTouchListener {
    final a.a_2 this$0;

    a$a_2$1(a.a_2 label) {
        this.this$0 = label;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean z = false;
        // Action 0 is ACTION_DOWN; every other action returns false and is not consumed.
        if (motionEvent.getAction() == 0) {
            if (a.a_2.access$6900(this.this$0)) {
                // An empty click URL makes the expanded tap do nothing, while the down event is
                // still consumed.
                if (!TextUtils.isEmpty(a.a_2.access$7100(this.this$0))) {
                    h.a(new ak(), this.this$0.getContext(), Uri.parse(a.a_2.access$7100(this.this$0)), a.a_2.access$7200(this.this$0));
                }
            } else {
                a.a_2.access$7300(this.this$0);
            }
            z = true;
        }
        return z;
    }
}
