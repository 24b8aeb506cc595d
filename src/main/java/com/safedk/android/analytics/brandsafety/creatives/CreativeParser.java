package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.analytics.brandsafety.creatives.model.CreativeInfo;

import java.util.List;
import java.util.Map;

/**
 * Finds the creatives of one SDK in the responses to its requests.
 */
public interface CreativeParser {
    boolean isSupportedUrl(String url);

    boolean shouldSkip(String url);

    boolean consumePendingUrl(String url);

    List<CreativeInfo> parseCreatives(String url, String body, Map<String, List<String>> headers);

    String extractRequestId(String url);

    int computeHash(String id);
}
