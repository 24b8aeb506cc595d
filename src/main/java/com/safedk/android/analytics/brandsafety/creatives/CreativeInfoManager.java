package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.analytics.brandsafety.creatives.discovery.ChartboostCreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.discovery.MoPubCreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.discovery.VungleCreativeParser;
import com.safedk.android.analytics.brandsafety.creatives.model.CreativeInfo;
import com.safedk.android.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Hands what the SDKs receive to the creative parser registered for the SDK and logs the
 * creatives that it finds.
 */
public class CreativeInfoManager {
    private static final String TAG = "CreativeInfoManager";
    private static final Map<String, CreativeParser> parsers = new HashMap<String, CreativeParser>();

    static {
        parsers.put("com.mopub", new MoPubCreativeParser());
        parsers.put("com.vungle", new VungleCreativeParser());
        parsers.put("com.chartboost", new ChartboostCreativeParser());
    }

    /**
     * A response body: parsed when the SDK's parser takes the URL; the caller gets the same bytes.
     */
    public static InputStream handleResponse(String sdk, String url, InputStream body, Map<String, List<String>> headers) throws IOException {
        CreativeParser parser = parsers.get(sdk);
        if (parser == null || parser.shouldSkip(url) || !parser.isSupportedUrl(url)) {
            return body;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = body.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        body.close();
        // HTTP header names are case-insensitive, as in Android's own header map.
        Map<String, List<String>> headerMap = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() != null) {
                headerMap.put(header.getKey(), header.getValue());
            }
        }
        List<CreativeInfo> creatives = parser.parseCreatives(url, bytes.toString("UTF-8"), headerMap);
        if (creatives != null) {
            for (CreativeInfo creative : creatives) {
                Logger.d(TAG, sdk + " creative " + creative.getAdType() + " from " + url + ", click " + creative.getClickUrl()
                        + ": " + creative.toJson());
            }
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    /**
     * A URL the SDK requested: the impression of a pending creative when the parser awaits it.
     */
    public static void handleRequestUrl(String sdk, String url) {
        CreativeParser parser = parsers.get(sdk);
        if (parser != null && parser.consumePendingUrl(url)) {
            Logger.d(TAG, sdk + " impression of request " + parser.extractRequestId(url) + " at " + url);
        }
    }

    /**
     * HTML that the SDK loads into a WebView, identified by its hash.
     */
    public static void handleWebViewHtml(String html, String webViewId, String sdk) {
        CreativeParser parser = parsers.get(sdk);
        if (parser != null) {
            Logger.d(TAG, sdk + " WebView " + webViewId + " loads creative " + parser.computeHash(html));
        }
    }
}
