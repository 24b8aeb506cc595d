package com.mobvista.msdk.base.common.click;

import android.content.Context;

/** A context's click handling: the player tracks a campaign's URLs only once it has one. */
public class ClickController {
    /**
     * The context is not kept.
     */
    public ClickController(Context context) {
    }
}
