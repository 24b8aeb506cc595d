/*
 * Holds one discovered ad creative and serialises part of it for reporting. The full constructor
 * marks the record as constructed and stamps the prefetch time, while fromRequestId builds a
 * placeholder that carries only a request id, which isPlaceholder reports. buildCacheKey and
 * toJson both read the protected includeRequestId and prefetched flags, so subclasses change what
 * is keyed and emitted by setting those fields.
 */
package com.safedk.android.analytics.brandsafety.creatives.model;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils.AdType;
import com.safedk.android.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreativeInfo {
    private AdType adType;
    private String requestId;
    private String clickUrl;
    private String creativeId;
    private String packageName;
    private String videoUrl;

    private int hash;
    private String trackingId;

    protected boolean includeRequestId = false;
    protected boolean prefetched = false;

    private long prefetchTime = 0;

    /**
     * False for objects made by the no-argument constructor, as fromRequestId does.
     */
    private boolean constructed = false;

    public final static String REQUEST_ID_KEY = "requestId";
    public final static String CREATIVE_ID_KEY = "creativeId";
    public final static String VIDEO_URL_KEY = "videoUrl";
    public final static String PREFETCH_TIMESTAMP_KEY = "prefetchTimestamp";

    public CreativeInfo() { }

    public CreativeInfo(AdType adType, String packageName,
                        String requestId, String creativeId, String clickUrl, String videoUrl) {
        this.adType = adType;
        this.packageName = packageName;
        this.requestId = requestId;
        this.creativeId = creativeId;
        this.clickUrl = clickUrl;
        this.videoUrl = videoUrl;
        constructed = true;

        // Stamped when the object is built; toJson writes it only when prefetched is true.
        prefetchTime = TimeUtils.toTimestamp(System.currentTimeMillis());
    }

    /**
     * Joins the request id (only when included), creative id and video URL with no separator, and
     * nulls appear as the text "null". Example: creativeId c1 and videoUrl v give c1v, and with
     * includeRequestId and request id r the key is rc1v.
     */
    public String buildCacheKey() {
        StringBuilder sb = new StringBuilder();

        if (includeRequestId) {
            sb.append(requestId);
        }

        sb.append(creativeId).append(videoUrl);

        return sb.toString();
    }

    public static CreativeInfo fromRequestId(String requestId) {
        CreativeInfo creativeInfo = new CreativeInfo();
        creativeInfo.requestId = requestId;

        return creativeInfo;
    }


    /**
     * put with a null value removes the key, so a null creativeId or videoUrl is left out of the
     * payload rather than written as null.
     */
    public JSONObject toJson() {
        JSONObject payload = new JSONObject();
        try {
            if (includeRequestId) {
                payload.put(REQUEST_ID_KEY, requestId);
            }

            if (prefetched) {
                payload.put(PREFETCH_TIMESTAMP_KEY, prefetchTime);
            }

            payload.put(CREATIVE_ID_KEY, creativeId);
            payload.put(VIDEO_URL_KEY, videoUrl);

        } catch (JSONException e) {
            /* ignore */
        }

        return payload;
    }

    /**
     * Subclasses may redefine which id counts, as the placement record does.
     */
    public boolean isCreativeIdMissing() {
        return creativeId == null;
    }

    public boolean isPlaceholder() {
        return !constructed;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getHashCode() {
        return hash;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setHashCode(int hash) {
        this.hash = hash;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
