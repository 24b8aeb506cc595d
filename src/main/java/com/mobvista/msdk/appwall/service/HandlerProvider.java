package com.mobvista.msdk.appwall.service;

import com.mobvista.msdk.videofeeds.adapter.VideoFeedsAdapter;
import com.mobvista.msdk.base.controller.SdkController;

import java.util.Map;

/** The app wall's preloading. */
public class HandlerProvider {
    public HandlerProvider() {
    }

    /** Puts the campaigns of the map's unit_id (with ad_num, default 1) into the campaign cache. */
    public void preload(Map<String, Object> map) {
        Object adNum = map.get("ad_num");
        // Only an Integer ad_num counts; a Long or a string falls back to 1. unit_id must be a
        // String or the cast throws.
        new VideoFeedsAdapter(SdkController.getInstance().getContext(), (String) map.get("unit_id"), map)
                .load(1, adNum instanceof Integer ? (Integer) adNum : 1, false);
    }
}
