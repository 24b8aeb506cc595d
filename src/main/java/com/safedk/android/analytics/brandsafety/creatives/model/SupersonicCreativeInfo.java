/*
 * Extends the creative record with interstitial video details: the sdk ad type, video length,
 * custom end card and playable URL. The constructor fixes the ad type to INTERSTITIAL and the
 * package name to this class's brand constant, and toJson adds the four fields to the base
 * payload.
 */
package com.safedk.android.analytics.brandsafety.creatives.model;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils.AdType;
import com.safedk.android.analytics.brandsafety.creatives.CreativeExtras;

import org.json.JSONException;
import org.json.JSONObject;

public class SupersonicCreativeInfo extends CreativeInfo {
    private final static String BRAND = "com.supersonicads";
    private final static String PLAYABLE_URL_KEY = "playableUrl";

    private final static String SDK_AD_TYPE_KEY = "sdkAdType";
    private final static String VIDEO_LENGTH_KEY = "videoLength";
    private final static String CUSTOM_END_CARD_KEY = "customEndCard";

    private String sdkAdType;
    private int videoLength;
    private String customEndCard;
    private String playableUrl;

    public SupersonicCreativeInfo(String requestId, String creativeId, String clickUrl, String videoUrl,
                                  String sdkAdType, int videoLength, String playableUrl, String customEndCard) {
        super(AdType.INTERSTITIAL, BRAND, requestId, creativeId, clickUrl, videoUrl);
        this.sdkAdType = sdkAdType;
        this.videoLength = videoLength;
        this.customEndCard = customEndCard;
        this.playableUrl = playableUrl;
    }

    @Override
    public JSONObject toJson() {
        // The no-argument form delegates with null extras, so both forms produce the same payload.
        return toJson(null);
    }

    public JSONObject toJson(CreativeExtras extras) {
        JSONObject payload = super.toJson();

        try {
            payload.put(SDK_AD_TYPE_KEY, sdkAdType);
            // videoLength is an int and is always written, including 0; string fields that are
            // null are removed by put rather than written.
            payload.put(VIDEO_LENGTH_KEY, videoLength);
            payload.put(CUSTOM_END_CARD_KEY, customEndCard);
            payload.put(PLAYABLE_URL_KEY, playableUrl);

        } catch (JSONException ignored) { }

        return payload;
    }
}
