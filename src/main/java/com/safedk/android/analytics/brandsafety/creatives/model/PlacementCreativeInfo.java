/*
 * Extends the creative record with a placement id that takes the place of the creative id. The
 * constructor passes a null creative id and an empty package name, and marks the record prefetched
 * so that toJson emits the prefetch timestamp. The cache key, the missing-id check and the JSON
 * all use placementId.
 */
package com.safedk.android.analytics.brandsafety.creatives.model;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils.AdType;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacementCreativeInfo extends CreativeInfo {
    public final static String PLACEMENT_ID_KEY = "placementId";

    String placementId;

    public PlacementCreativeInfo(AdType adType, String requestId, String clickUrl, String videoUrl,
                                 String placementId) {
        super(adType, "", requestId, null, clickUrl, videoUrl);
        this.prefetched = true;
        this.placementId = placementId;
    }

    @Override
    public String buildCacheKey() {
        // The base key starts with the text "null" because creativeId is null; for example, video
        // v and placement p give nullvp.
        StringBuilder sb = new StringBuilder(super.buildCacheKey());

        sb.append(placementId);

        return sb.toString();
    }

    @Override
    public boolean isCreativeIdMissing() {
        // Checks placementId, since the creative id is always null for this type.
        return placementId == null;
    }

    @Override
    public JSONObject toJson() {
        JSONObject payload = super.toJson();

        try {
            payload.put(PLACEMENT_ID_KEY, placementId);

        } catch (JSONException e) { /* ignore */}

        return payload;
    }
}
