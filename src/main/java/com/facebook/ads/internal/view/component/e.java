package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.widget.RelativeLayout;

/** The container of a native layout's media and texts. */
public class e extends RelativeLayout {
    public e(Context context) {
        super(context);
    }
}
