package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.SafeDK;
import com.safedk.android.utils.Logger;

/**
 * Network gate: on for an SDK unless SafeDK's com.safedk.NetworkDisabled setting lists it; logs the
 * requests and web view loads that it monitors.
 */
public class NetworkBridge {
    private static final String TAG = "NetworkBridge";

    public static boolean isNetworkEnabled(String sdk) {
        return !SafeDK.getInstance().isListed("com.safedk.NetworkDisabled", sdk);
    }

    public static void monitorRequest(String sdk, long startMillis, String url) {
        Logger.d(TAG, sdk + " requested " + url + " in " + (System.currentTimeMillis() - startMillis) + " ms");
    }

    public static void logWebviewLoadURLRequest(WebView webView, String url) {
        Logger.d(TAG, "WebView " + System.identityHashCode(webView) + " loads " + url);
    }

    public static void logWebviewPageFinished(WebView webView, String url, String sdk) {
        Logger.d(TAG, sdk + " WebView " + System.identityHashCode(webView) + " finished " + url);
    }
}
