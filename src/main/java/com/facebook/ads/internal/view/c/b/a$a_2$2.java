package com.facebook.ads.internal.view.c.b;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class a$a_2$2 extends Animation {
    final AdChoicesView.AdChoicesLabel this$0;
    final int val$a;
    final int val$b;

    /**
     * i is the collapsed width and i2 is the expanded width, both in pixels.
     */
    a$a_2$2(AdChoicesView.AdChoicesLabel label, int i, int i2) {
        this.this$0 = label;
        this.val$a = i;
        this.val$b = i2;
    }

    protected void applyTransformation(float f, Transformation transformation) {
        // Linear interpolation; at f = 0.5 with widths 40 and 108 the result is 74.
        int i = (int) (((float) val$a) + (((float) (val$b - val$a)) * f));
        this.this$0.getLayoutParams().width = i;
        this.this$0.requestLayout();
        // The label always gets the extra width beyond collapsed, growing from 0 to the text
        // width.
        AdChoicesView.AdChoicesLabel.access$7400(this.this$0).getLayoutParams().width = i - this.val$a;
        AdChoicesView.AdChoicesLabel.access$7400(this.this$0).requestLayout();
    }

    public boolean willChangeBounds() {
        return true;
    }
}
