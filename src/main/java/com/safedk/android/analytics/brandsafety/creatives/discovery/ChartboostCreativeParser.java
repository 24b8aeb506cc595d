/*
 * Turns the JSON body of an ad-fetch response into a single interstitial CreativeInfo that carries
 * the click link, creative name, creative id and a video URL. isSupportedUrl and consumePendingUrl
 * only test a URL for exact membership in the fetch list and the show list at the bottom of the
 * class. parseCreatives then reads the body. It looks for the video URL in only the first of three
 * layouts that is present, in fixed order: a container of elements, a videos array matched by
 * creative id, or an assets map. JSON failures are logged, not thrown, so callers get null or
 * partly filled results.
 */
package com.safedk.android.analytics.brandsafety.creatives.discovery;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.model.CreativeInfo;
import com.safedk.android.utils.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartboostCreativeParser implements CreativeParser {
    private static final String TAG = "ChartboostDiscovery";

    private static final String JSON_STATUS = "status";

    private static final String KEY_NAME = "";

    private static final String JSON_LINK = "link";
    private static final String JSON_CREATIVE = "creative";

    private static final String JSON_CREATIVE_ID = "creative_id";

    private static final String KEY_CONTAINER = "";
    private static final String JSON_ELEMENTS = "elements";
    private static final String JSON_PARAM = "param";
    private static final String VIDEO_LINK_PARAM = "{% video_link %}";
    private static final String JSON_TYPE = "type";
    private static final String JSON_VIDEOS = "videos";
    private static final String JSON_VALUE = "value";

    private static final String JSON_ASSETS = "assets";
    private static final String VIDEO_LANDSCAPE = "video-landscape";
    private static final String JSON_URL = "url";

    private static final String KEY_TEXT = "";

    private static final String JSON_VIDEO = "video";


    private static final int STATUS_OK = 200;

    private static final int STATUS_NOT_FOUND = 404;

    @Override
    public boolean shouldSkip(String sdkName) {
        return false;
    }

    @Override
    public boolean isSupportedUrl(String url) {
        // The match is on the exact string, so a URL that adds a query string or a trailing slash
        // is not supported.
        return INTERSTITIAL_URLS.contains(url);
    }

    @Override
    public boolean consumePendingUrl(String url) {
        return SHOW_URLS.contains(url);
    }

    @Override
    public List<CreativeInfo> parseCreatives(String url, String json, Map<String, List<String>> headers) {
        String link = null;
        String creativeId = null;
        String videoUrl = null;
        String creativeName = null;
        // res stays null when the status is not 200 or the outer parse fails, so callers must
        // expect null rather than an empty list.
        List<CreativeInfo> res = null;

        try {
            JSONObject payload = new JSONObject(json);
            // getInt throws when the status key is missing, which jumps to the outer catch and
            // returns null.
            int status = payload.getInt(JSON_STATUS);
            Logger.d(TAG, "status = " +status);

            if (status == STATUS_OK) {
                // The link and the name are required: if either is missing, the whole parse ends
                // with null.
                link = payload.getString(JSON_LINK);

                // Name
                creativeName = payload.getString(KEY_NAME);

                // Creative ID
                try {
                    // The creative field holds JSON as a string and is parsed a second time; if
                    // that fails, only creativeId stays null and parsing goes on.
                    JSONObject creative = new JSONObject(payload.getString(JSON_CREATIVE));
                    creativeId = creative.getString(JSON_CREATIVE_ID);

                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                }

                try {
                    // If KEY_CONTAINER is present, the videos and assets layouts are never tried,
                    // even when the container yields no URL.
                    if (payload.has(KEY_CONTAINER)) {
                        try {
                            JSONObject container = new JSONObject(payload.getString(KEY_CONTAINER));
                            JSONArray elements = new JSONArray(container.getString(JSON_ELEMENTS));

                            String videoUrl2 = null;
                            // An element whose param equals the video-link placeholder wins and
                            // ends the loop. Otherwise a "videos"-typed element sets videoUrl only
                            // while videoUrl is still null, so the first one found sticks.
                            // Example: [videos A, videos B] gives A, and [videos A, placeholder C]
                            // gives C.
                            for (int i = 0; i < elements.length(); i++) {
                                JSONObject element = elements.getJSONObject(i);
                                if (element.has(JSON_PARAM) && element.getString(JSON_PARAM).equals(VIDEO_LINK_PARAM)) {
                                    videoUrl = element.getString(JSON_VALUE);
                                    break;
                                } else {
                                    // get throws when the type key is absent, which ends the loop
                                    // through the inner catch and keeps whatever videoUrl holds so
                                    // far.
                                    if (element.get(JSON_TYPE).equals(JSON_VIDEOS)) {
                                        videoUrl2 = element.getString(JSON_VALUE);
                                    }
                                    if (videoUrl == null) {
                                        // fall back to the "videos" element until a param match is found
                                        videoUrl = videoUrl2;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Logger.e(TAG, e.getMessage());
                        }

                    } else if (payload.has(JSON_VIDEOS) && creativeId != null) {
                        JSONArray videos = new JSONArray(payload.getString(JSON_VIDEOS));
                        for (int i = 0; i < videos.length(); i++) {
                            JSONObject video = videos.getJSONObject(i);
                            // The first video entry whose KEY_NAME value starts with the creative
                            // id supplies the URL.
                            if (video.getString(KEY_NAME).startsWith(creativeId)) {
                                videoUrl = video.getString(JSON_VIDEO);
                                break;
                            }
                        }


                    } else if (payload.has(JSON_ASSETS)) {
                        JSONObject assets = payload.getJSONObject(JSON_ASSETS);
                        if (assets.has(VIDEO_LANDSCAPE)) {
                            videoUrl = assets.getJSONObject(VIDEO_LANDSCAPE).getString(JSON_URL);
                        }
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, e.getMessage());
                }

                Logger.d(TAG, "link = " + link );
                Logger.d(TAG, "" + creativeName );
                Logger.d(TAG, "creative_id = " + creativeId );
                Logger.d(TAG, "video_url = " + videoUrl );

                // creativeId and videoUrl may be null here; only the link and the name are sure to
                // be set.
                CreativeInfo chartboostInfo = new CreativeInfo(BrandSafetyUtils.AdType.INTERSTITIAL,
                        KEY_TEXT,
                        creativeName,
                        creativeId, link, videoUrl);
                // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from
                // the result.
                res = Arrays.asList(chartboostInfo);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }

        return res;
    }

    @Override
    public String extractRequestId(String bodyResponse){
        String name = null;
        try {
            JSONObject payload = new JSONObject(bodyResponse);
            // Returns the KEY_NAME value of the body, or null when the body is not JSON or lacks
            // that key.
            name = payload.getString(KEY_NAME);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        return name;
    }

    @Override
    public int computeHash(String body) {
        // A null body maps to 0 instead of throwing.
        return body != null ? body.hashCode() : 0;
    }
    private static List<String> INTERSTITIAL_URLS = Arrays.asList("https://live.chartboost.com/webview/v2/interstitial/get",
            "https://live.chartboost.com/webview/v2/reward/get",
            "https://live.chartboost.com/webview/v2/inplay/get",

            "https://live.chartboost.com/interstitial/get",
            "https://live.chartboost.com/reward/get",
            "https://live.chartboost.com/inplay/get");

    private static List<String> SHOW_URLS = Arrays.asList(
            "https://live.chartboost.com/interstitial/show",
            "https://live.chartboost.com/reward/show",
            "https://live.chartboost.com/inplay/show");
}
