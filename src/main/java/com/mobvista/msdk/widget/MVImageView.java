package com.mobvista.msdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The SDK's image view. */
public class MVImageView extends ImageView {
    public MVImageView(Context context) {
        super(context);
    }

    public MVImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MVImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
