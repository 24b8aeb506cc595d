package com.safedk.android.analytics.brandsafety.creatives.model;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils.AdType;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubCreativeInfo extends CreativeInfo {
    public final static String AD_GROUP_ID_KEY = "adGroupId";
    public final static String BRAND_DATA_KEY = "brandData";

    private String adGroupId;
    private JSONObject brandData;

    public MoPubCreativeInfo(AdType adType, String brand, String requestId, String clickUrl,
                             String dspCreativeId, String adGroupId, JSONObject brandData) {
        super(adType, brand, requestId, dspCreativeId, clickUrl, null);
        this.adGroupId = adGroupId;
        this.brandData = brandData;
    }

    @Override
    public JSONObject toJson() {
        JSONObject payload = super.toJson();

        try {
            payload.put(AD_GROUP_ID_KEY, adGroupId);
            payload.put(BRAND_DATA_KEY, brandData);
        } catch (JSONException e) { /* ignore */ }

        return payload;
    }
}
