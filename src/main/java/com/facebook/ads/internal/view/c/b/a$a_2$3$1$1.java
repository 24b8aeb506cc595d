package com.facebook.ads.internal.view.c.b;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class a$a_2$3$1$1 extends Animation {
    final a$a_2$3$1 this$2;

    a$a_2$3$1$1(a$a_2$3$1 task) {
        this.this$2 = task;
    }

    protected void applyTransformation(float f, Transformation transformation) {
        // Runs from the expanded width val$a down to the collapsed width val$b as f goes from 0 to
        // 1.
        int i = (int) (((float) this$2.this$1.val$a) + (((float) (this$2.this$1.val$b - this$2.this$1.val$a)) * f));
        this$2.this$1.this$0.getLayoutParams().width = i;
        this$2.this$1.this$0.requestLayout();
        // The label width is the surplus over collapsed and reaches 0 at the end, hiding the text
        // again.
        AdChoicesView.AdChoicesLabel.access$7400(this.this$2.this$1.this$0).getLayoutParams().width = i - this$2.this$1.val$b;
        AdChoicesView.AdChoicesLabel.access$7400(this.this$2.this$1.this$0).requestLayout();
    }

    public boolean willChangeBounds() {
        return true;
    }
}
