package com.facebook.ads.internal.view.c.b;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.internal.k.LinkOpenMode;
import com.facebook.ads.internal.k.LinkOpener;

class a$a_2$1 implements View.OnTouchListener {
    final AdChoicesView.AdChoicesLabel this$0;

    a$a_2$1(AdChoicesView.AdChoicesLabel label) {
        this.this$0 = label;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean z = false;
        // Action 0 is ACTION_DOWN; every other action returns false and is not consumed.
        if (motionEvent.getAction() == 0) {
            if (AdChoicesView.AdChoicesLabel.access$6900(this.this$0)) {
                // An empty click URL makes the expanded tap do nothing, while the down event is
                // still consumed.
                if (!TextUtils.isEmpty(AdChoicesView.AdChoicesLabel.access$7100(this.this$0))) {
                    LinkOpener.a(new LinkOpenMode(), this.this$0.getContext(), Uri.parse(AdChoicesView.AdChoicesLabel.access$7100(this.this$0)), AdChoicesView.AdChoicesLabel.access$7200(this.this$0));
                }
            } else {
                AdChoicesView.AdChoicesLabel.access$7300(this.this$0);
            }
            z = true;
        }
        return z;
    }
}
