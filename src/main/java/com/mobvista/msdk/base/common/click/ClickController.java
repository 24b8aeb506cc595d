package com.mobvista.msdk.base.common.click;

import android.content.Context;

/** Handles a campaign's clicks for one context. */
public class ClickController {
    private final Context context;

    public ClickController(Context context) {
        this.context = context;
    }
}
