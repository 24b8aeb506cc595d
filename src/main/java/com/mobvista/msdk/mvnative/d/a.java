package com.mobvista.msdk.mvnative.d;

import com.mobvista.msdk.out.AdMobClickListener;
import com.mobvista.msdk.videofeeds.adapter.VideoFeedsAdapter;
import com.mobvista.msdk.base.controller.SdkController;

import java.util.Map;

/** The native ads' preloading. */
public class a {
    public a() {
    }

    /** Puts adNum campaigns of the map's unit_id into the campaign cache. */
    public void preload(Map<String, Object> map, int adNum, AdMobClickListener listener) {
        // Only the map's unit_id entry is read. The load runs as source type 1 with no load
        // listener set, so its outcome is reported to no one.
        new VideoFeedsAdapter(SdkController.getInstance().getContext(), (String) map.get("unit_id"), map)
                .load(1, adNum, false);
    }
}
