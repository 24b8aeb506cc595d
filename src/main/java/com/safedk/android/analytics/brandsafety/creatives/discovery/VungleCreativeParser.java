/*
 * Reads an ad network's JSON ad response into one interstitial CreativeInfo and queues early
 * video-progress tracking URLs. parseCreatives pulls the request id, call-to-action destination, a
 * creative id from the campaign field and the video URL. It adds the tracking URLs of checkpoints
 * below half of the video to a static list shared by all instances. consumePendingUrl later
 * removes a matching URL and reports true, so each queued URL matches once.
 */
package com.safedk.android.analytics.brandsafety.creatives.discovery;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils.AdType;
import com.safedk.android.analytics.brandsafety.creatives.CreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.model.CreativeInfo;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VungleCreativeParser implements CreativeParser {
    private final static String TAG = "VungleDiscovery";

    private final static String CAMPAIGN_KEY = "campaign";
    private final static String CALL_TO_ACTION_KEY = "callToActionDest";
    private final static String URL_KEY = "url";
    private final static String TRACKING_KEY = "tpat";
    private final static String PLAY_PERCENTAGE_KEY = "play_percentage";
    private final static String CHECKPOINT_KEY = "checkpoint";
    private final static String CHECKPOINT_0_KEY = CHECKPOINT_KEY + ".0";
    private final static String CHECKPOINT_25_KEY = CHECKPOINT_KEY + ".25";
    private final static String URLS_KEY = "urls";

    /**
     * Static and shared by every instance; filled by parseCreatives and drained by
     * consumePendingUrl.
     */
    private final static List<String> PENDING_TRACKING_URLS = new ArrayList<>();


    @Override
    public boolean isSupportedUrl(String url) {
        return url.contains("api.vungle.com/api/v4/requestAd");
    }

    @Override
    public boolean shouldSkip(String url) {
        return false;
    }

    @Override
    public boolean consumePendingUrl(String url) {
        if (PENDING_TRACKING_URLS.contains(url)) {
            PENDING_TRACKING_URLS.remove(url);
            return true;
        }

        return false;
    }

    @Override
    public List<CreativeInfo> parseCreatives(String url, String body, Map<String, List<String>> headers) {
        try {
            JSONObject resp = new JSONObject(body);

            final String requestId = resp.getString("");

            if (!TextUtils.isEmpty(requestId)) {
                // Unlike the fields below, this one is required: a missing callToActionDest throws
                // into the outer catch and the method returns null.
                final String callToActDest = resp.getString(CALL_TO_ACTION_KEY);

                String creativeId = null;

                try {
                    final String campaign = resp.getString(CAMPAIGN_KEY);
                    // The creative id is the second |-separated field. For example, a campaign of
                    // a|b|c gives b, while a campaign with no | throws ArrayIndexOutOfBounds,
                    // which is caught and leaves the id null.
                    creativeId = campaign.split("\\|")[1];
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    Logger.e(TAG, e.getMessage());
                }

                String videoUrl = null;

                try {
                    videoUrl = resp.getString(URL_KEY);
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                    Logger.e(TAG, body);
                }

                try {
                    JSONObject tpat = new JSONObject(resp.getString(TRACKING_KEY));

                    if (tpat.has(PLAY_PERCENTAGE_KEY)) {
                        JSONArray play_percentages = new JSONArray(tpat.getString(PLAY_PERCENTAGE_KEY));

                        for (int i = 0; i < play_percentages.length(); i++) {
                            JSONObject checkpoint = play_percentages.getJSONObject(i);
                            // Checkpoints are fractions: 0 and 0.25 pass the < 0.5 test, while 0.5
                            // and above are skipped. Only the first URL of each passing checkpoint
                            // is queued.
                            if (checkpoint.getDouble(CHECKPOINT_KEY) < 0.5) {
                                JSONArray urls = new JSONArray(checkpoint.getString(URLS_KEY));

                                if (urls.length() > 0) {
                                    PENDING_TRACKING_URLS.add(urls.getString(0));
                                }
                            }
                        }
                    } else {
                        // only checkpoints 0 and 25 are tracked
                        if (tpat.has(CHECKPOINT_0_KEY)) {
                            PENDING_TRACKING_URLS.add(tpat.getString(CHECKPOINT_0_KEY));
                        }

                        if (tpat.has(CHECKPOINT_25_KEY)) {
                            PENDING_TRACKING_URLS.add(tpat.getString(CHECKPOINT_25_KEY));
                        }
                    }


                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                    Logger.e(TAG, body);
                }

                Logger.d(TAG, "" + requestId);
                Logger.d(TAG, "callToActDest = " + callToActDest);
                Logger.d(TAG, "creativeId = " + creativeId);
                Logger.d(TAG, "videoUrl = " + videoUrl);

                final String BRAND = "";
                // Always typed INTERSTITIAL; the call-to-action destination fills the
                // constructor's click URL slot.
                return Arrays.asList(new CreativeInfo(AdType.INTERSTITIAL, BRAND, requestId, creativeId,
                        callToActDest, videoUrl));
            }

        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
            Logger.e(TAG, body);
        }

        // Reached when the body is not valid JSON, lacks a required key, or has an empty request
        // id.
        return null;
    }

    @Override
    public String extractRequestId(String url) {
        // Returns the text after event_id= in the first piece that starts with it, or null;
        // replace strips every occurrence of event_id=.
        final String[] params = url.split("");
        final String key = "event_id=";

        for (String param : params) {
            if (param.startsWith(key)) {
                return param.replace(key, "");
            }
        }

        return null;
    }

    @Override
    public int computeHash(String id) {
        // A null id maps to 0, the same as any id whose hash is 0.
        return id != null ? id.hashCode() : 0;
    }
}
