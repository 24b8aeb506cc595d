/*
 * Shows load progress in a WebViewActivity's action bar and records the page title to show when
 * loading ends.
 */
package com.bridano.sdkandroid;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity.actionBar != null) {
            // The title is the localized loading string followed by the percentage, so at 40 it
            // ends in " (40%) ".
            activity.actionBar.setTitle(
                    activity.settings.getString("android_webview_loading")
                            + " ("
                            + newProgress
                            + "%) ");
        }
        // At 100 the loading text set just above is replaced by pageTitle, or cleared when none is
        // stored.
        if (newProgress == 100 && activity.actionBar != null) {
            if (activity.pageTitle != null && activity.pageTitle.length() != 0) {
                activity.actionBar.setTitle(activity.pageTitle);
            } else {
                activity.actionBar.setTitle("");
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The link's own title takes priority over the title the page reports.
        activity.pageTitle = activity.linkInfo.getTitle() == null
                ? view.getTitle()
                : activity.linkInfo.getTitle();
    }
}
