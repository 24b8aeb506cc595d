package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.widget.RelativeLayout;

/** The container of a native layout's media and texts. */
public class MediaContainer extends RelativeLayout {
    /**
     * This class adds no children of its own; callers fill it.
     */
    public MediaContainer(Context context) {
        super(context);
    }
}
