package com.bridano.sdkandroid;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.bridano.sdkandroid.core.LinkInfo;
import com.bridano.sdkandroid.core.Settings;

/** The in-app browser: opens a campaign's link, its title in the action bar. */
public class WebViewActivity extends Activity {
    ActionBar actionBar;
    String pageTitle;
    LinkInfo linkInfo;
    Settings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from PlayerFragment's touch handler.
        linkInfo = (LinkInfo) getIntent().getSerializableExtra("link");
        settings = (Settings) getIntent().getSerializableExtra("settings");
        // Null when the activity's theme has no action bar.
        actionBar = getActionBar();
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewActivityClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
        setContentView(webView);
        // The link's url is required here; a link without one has nothing to load.
        webView.loadUrl(linkInfo.getUrl());
    }
}
