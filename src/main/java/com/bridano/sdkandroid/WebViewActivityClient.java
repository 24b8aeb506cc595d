/*
 * Keeps a WebViewActivity's action bar title and error reporting in step with page loads, and
 * keeps every link inside the same WebView.
 */
package com.bridano.sdkandroid;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridano.sdkandroid.core.AdManager;
import com.bridano.sdkandroid.core.EventReporter;

class WebViewActivityClient extends WebViewClient {
    final WebViewActivity activity;

    WebViewActivityClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (activity.actionBar != null) {
            // A stored title wins; otherwise the link's title is used, falling back to the page's
            // own title, and it is saved to pageTitle for later callbacks.
            if (activity.pageTitle != null && activity.pageTitle.length() != 0) {
                activity.actionBar.setTitle(activity.pageTitle);
            } else {
                activity.pageTitle = activity.linkInfo.getTitle() == null
                        ? webView.getTitle()
                        : activity.linkInfo.getTitle();
                activity.actionBar.setTitle(activity.pageTitle);
            }
        }
    }

    @Override
    public void onReceivedError(
            WebView webView,
            int errorCode,
            String description,
            String failingUrl) {
        // The 2506 error is reported only when every value it needs is present; the detail joins
        // the failing URL, error code, description, link URL and link id with " - ".
        if (activity.settings != null
                && activity.settings.getErrorUrl() != null
                && activity.linkInfo != null
                && AdManager.getInstance() != null
                && AdManager.getInstance().getServerInfo() != null
                && AdManager.getInstance().getServerInfo().getUrl() != null) {
            EventReporter.report(
                    EventReporter.EventType.ERROR,
                    EventReporter.Severity.Error,
                    activity.settings.getErrorUrl(),
                    "2506 : WebView load failed",
                    "WebViewActivity - "
                            + failingUrl
                            + " - "
                            + errorCode
                            + " - "
                            + description
                            + " - "
                            + activity.linkInfo.getUrl()
                            + " - "
                            + activity.linkInfo.getId(),
                    AdManager.getInstance().getServerInfo().getUrl());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every URL is loaded in this WebView, and returning true stops the WebView from also
        // handling it by default.
        webView.loadUrl(url);
        return true;
    }
}
