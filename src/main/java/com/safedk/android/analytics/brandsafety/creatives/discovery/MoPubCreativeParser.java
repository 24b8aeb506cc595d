/*
 * Turns an ad network's HTTP response (URL, body and headers) into a creative record and keeps
 * track of interstitial impressions. parseCreatives reads single-valued headers through getHeader
 * and picks interstitial or banner from the ad-type, orientation and width headers. It then pulls
 * a request id, revenue and click URL into a MoPubCreativeInfo. Interstitial impression tracker
 * URLs go into a static list shared by every instance, and consumePendingUrl removes each one when
 * it is seen, so parseCreatives has to run before the matching impression URL is consumed. Banners
 * are fingerprinted by the hash of their body.
 */
package com.safedk.android.analytics.brandsafety.creatives.discovery;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils.AdType;
import com.safedk.android.analytics.brandsafety.creatives.CreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.model.CreativeInfo;
import com.safedk.android.analytics.brandsafety.creatives.model.MoPubCreativeInfo;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubCreativeParser implements CreativeParser {
    private final static String TAG = "MoPubDiscovery";

    private final static String AD_TYPE_HEADER = "x-adtype";
    private final static String ORIENTATION_HEADER = "x-orientation";
    private final static String WIDTH_HEADER = "x-width";
    private final static String DSP_CREATIVE_ID_HEADER = "x-dspcreativeid";
    private final static String IMPRESSION_TRACKER_HEADER = "x-imptracker";
    private final static String AD_GROUP_ID_HEADER = "x-adgroupid";
    private final static String CUSTOM_EVENT_CLASS_HEADER = "x-custom-event-class-name";
    private final static String NATIVE_PARAMS_HEADER = "x-nativeparams";

    private final static String INTERSTITIAL_TYPE = "interstitial";
    private final static String BANNER_TYPE = "banner";
    private final static String JSON_FORMAT = "json";
    private final static String ADMOB_NATIVE_TYPE = "admob_native";

    /**
     * Bodies of 20 characters or fewer are never classed as banners; a body of exactly 20 fails
     * the strict > check in parseCreatives.
     */
    private final static int MIN_BODY_LENGTH = 20;

    private final static String REQUEST_PARAM = "req";
    private final static String REQUEST_ID_PARAM = "request_id";

    /**
     * Group 1 is the href of an anchor after the my-div element. Because .* is greedy and '.' does
     * not match line terminators by default, it captures the last such anchor on the same line as
     * the div.
     */
    private final static String CLICK_URL_REGEX = "<div id=\"my-div\">.*<a href=\"([^\"]+)\"";
    private final static Pattern CLICK_URL_PATTERN = Pattern.compile(CLICK_URL_REGEX);

    private final static String A9_PATTERN = "";
    private final static String A9_IDENTIFIER_KEY = "a9Identifier";

    private final static String REVENUE_KEY = "revenue";

    private final static String URL_PREFIX = "";

    /**
     * Static, so pending impression URLs are shared across all parser instances and calls;
     * parseCreatives adds to it and consumePendingUrl removes from it.
     */
    private final static List<String> INTERSTITIAL_IMPRESSION_URLS = new ArrayList<>();

    private final static String BRAND = "com.mopub";
    private static final String ICON_IMAGE_KEY = "iconimage";

    @Override
    public boolean isSupportedUrl(String url) {
        return url.startsWith(URL_PREFIX) || url.startsWith(URL_PREFIX);
    }

    @Override
    public boolean shouldSkip(String url) {
        return false;
    }

    @Override
    public boolean consumePendingUrl(String url) {
        // in order to track interstitials we are keeping a list of pending impression urls
        if (INTERSTITIAL_IMPRESSION_URLS.contains(url)) {
            // remove drops one occurrence, so each stored URL matches only once; a URL added twice
            // needs two consumptions.
            INTERSTITIAL_IMPRESSION_URLS.remove(url);
            return true;
        }

        if (url.startsWith(URL_PREFIX)) {
            return true;
        }

        return false;
    }

    /**
     * Returns a one-element list, or null when the ad type is not recognised; any Throwable is
     * logged and swallowed, which also turns into null.
     */
    @Override
    public List<CreativeInfo> parseCreatives(String url, String body, Map<String, List<String>> headers) {
        try {
            // getHeader returns null both for an absent header and for one with several values, so
            // a repeated x-adtype header is handled like a missing one.
            final String headerAdType = getHeader(headers, AD_TYPE_HEADER);
            final String orientation = getHeader(headers, ORIENTATION_HEADER);
            final String width = getHeader(headers, WIDTH_HEADER);
            final String customClass = getHeader(headers, CUSTOM_EVENT_CLASS_HEADER);
            final String nativeParams = getHeader(headers, NATIVE_PARAMS_HEADER);

            // without an ad type header only the request id is reported
            if (headerAdType == null) {
                final String requestId = extractRequestId(url);
                return Arrays.asList(MoPubCreativeInfo.fromRequestId(requestId));
            }

            AdType adType = null;

            // Interstitial is checked first, so any orientation header forces INTERSTITIAL; for
            // example x-adtype=banner together with an x-orientation header still gives
            // INTERSTITIAL.
            if (INTERSTITIAL_TYPE.equals(headerAdType) || orientation != null) {
                adType = AdType.INTERSTITIAL;
            } else if (BANNER_TYPE.equals(headerAdType) || width != null) {
                if (body.length() > MIN_BODY_LENGTH && customClass == null && nativeParams == null) {
                    // excluding payloads of other ad types
                    adType = AdType.BANNER;
                }
            }

            if (adType != null) {
                final String impressionTrackerUrl = getHeader(headers, IMPRESSION_TRACKER_HEADER);
                final String dspCreativeId = getHeader(headers, DSP_CREATIVE_ID_HEADER);
                // The request id comes from the req parameter of the impression tracker URL, not
                // from the request URL, and is null when there is no tracker header.
                final String requestId = findParam(REQUEST_PARAM, impressionTrackerUrl);

                final String adGroupId = getHeader(headers, AD_GROUP_ID_HEADER);

                Logger.d(TAG, "adType = " + adType.name());
                Logger.d(TAG, "type = " + headerAdType);
                Logger.d(TAG, "requestId = " + requestId);
                Logger.d(TAG, "dspCreativeId = " + dspCreativeId);
                Logger.d(TAG, "" + adGroupId);
                Logger.d(TAG, "impressionTrackerUrl = " + impressionTrackerUrl);

                // Extra fields are collected in one JSON object that is handed to the record; keys
                // are added only when a value was found.
                JSONObject brandData = new JSONObject();
                // tracking revenue value
                if (!TextUtils.isEmpty(impressionTrackerUrl)) {
                    final String revenue = findParam("", impressionTrackerUrl);

                    if (!TextUtils.isEmpty(revenue)) {
                        brandData.put(REVENUE_KEY, revenue);
                    }
                }

                // Any failure in the identifier lookup is swallowed so it cannot stop the creative
                // from being reported.
                try {
                    // extracting the A9 identifier from the url
                    Pattern pattern = Pattern.compile(A9_PATTERN);
                    Matcher m = pattern.matcher(url);

                    if (m.find() && m.groupCount() > 0) {
                        brandData.put(A9_IDENTIFIER_KEY, m.group(1));
                    }
                } catch (Throwable ignored) { }

                String clickUrl = null;

                Matcher m = CLICK_URL_PATTERN.matcher(body);

                if (m.find() && m.groupCount() > 0) {
                    clickUrl = m.group(1);
                    Logger.d(TAG, "ClickUrl = " + clickUrl);
                }

                // interstitial impression urls are kept until they are consumed
                if (adType == AdType.INTERSTITIAL && impressionTrackerUrl != null) {
                    // Kept so that a later consumePendingUrl call with the same URL returns true;
                    // banner tracker URLs are not stored.
                    INTERSTITIAL_IMPRESSION_URLS.add(impressionTrackerUrl);
                }

                CreativeInfo creativeInfo
                        = new MoPubCreativeInfo(adType, BRAND, requestId, clickUrl, dspCreativeId,
                        adGroupId, brandData);


                if (adType == AdType.BANNER) {
                    // calculating hashcode to identify banners with the same body
                    int hashCode = body.hashCode();
                    Logger.v(TAG, "hashCode = " + hashCode);
                    // Banners with identical bodies get the same hash, though String.hashCode can
                    // also collide for different bodies.
                    creativeInfo.setHashCode(hashCode);
                } else if (adType == AdType.NATIVE) {
                    // json format
                    try {
                        JSONObject nativeBody = new JSONObject(body);

                        Logger.v(TAG, "native json: " + nativeBody);
                        clickUrl = nativeBody.getString("");
                        Logger.d(TAG, "native clickUrl: " + clickUrl);

                        if (!TextUtils.isEmpty(clickUrl)) {
                            creativeInfo.setClickUrl(clickUrl);

                            // extracting icon url for calculating hash of native creative
                            String iconUrl = nativeBody.getString(ICON_IMAGE_KEY);
                            // If the icon key is missing, getString throws a JSONException that is
                            // caught below: the click URL has already been set, but the hash stays
                            // unset.
                            String iconClickCombo = concat(clickUrl, iconUrl);
                            int hashCode = iconClickCombo.hashCode();
                            creativeInfo.setHashCode(hashCode);

                            Logger.d(TAG, "native hashcode: " + hashCode);
                        } else {
                            Logger.d(TAG, "native click url is empty");
                        }

                    } catch (JSONException e) {
                        Logger.e(TAG, "exception while parsing MoPub Native body", e);
                        Logger.e(TAG, "body: " + body);
                    }
                }

                return Arrays.asList(creativeInfo);
            } else {
                // Unrecognised responses, including those dropped by the custom class or native
                // params check, are only logged at verbose level.
                Logger.v(TAG, String.format("Didn't recognise adType (might be native): " +
                                "headerAdType: %s, orientation: %s, width: %s, customClass: %s, nativeParams: %s.\n" +
                                "url: %s, body: %s",
                        headerAdType, orientation, width, customClass, nativeParams, url, body));
            }

            return null;
        } catch (Throwable e) {
            Logger.e(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Plain concatenation; a null argument becomes the text "null" instead of failing.
     */
    public static String concat(String s1, String s2) {
        return s1 + s2;
    }

    @Override
    public String extractRequestId(String url) {
        String requestId = findParam(REQUEST_PARAM, url);

        if (TextUtils.isEmpty(requestId)) {
            requestId = findParam(REQUEST_ID_PARAM, url);
        }

        return requestId;
    }

    @Override
    public int computeHash(String id) {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Returns the text after name= in the first piece that starts with it, or null. Because the
     * match needs the '=', searching for req does not match request_id=5. replace strips every
     * occurrence of name=, not only the leading one.
     */
    private String findParam(String paramName, String haystack) {
        if (haystack == null) {
            return null;
        }

        String[] params = haystack.split("");
        final String paramValue = paramName + "=";

        for (String param : params) {
            if (param.startsWith(paramValue)) {
                return param.replace(paramValue, "");
            }
        }

        return null;
    }

    /**
     * Only a header with exactly one value is returned; absent, empty or multi-valued lists give
     * null. A null headers map throws here, and parseCreatives catches that and returns null.
     */
    private String getHeader(Map<String, List<String>> headers, String key) {
        List<String> headerValues = headers.get(key);

        if (headerValues != null && headerValues.size() == 1) {
            return headerValues.get(0);
        }

        return null;
    }
}
