package com.facebook.ads.internal.adapters;

import java.util.List;

/** An interstitial's details as the ad's response gave them. */
public class PageDetails {
    private final String clientToken;
    private final String title;
    private final String iconUrl;
    private final List<PageAd> ads;
    private final String adChoicesUrl;

    public PageDetails(String clientToken, String title, String iconUrl, List<PageAd> ads, String adChoicesUrl) {
        this.clientToken = clientToken;
        this.title = title;
        this.iconUrl = iconUrl;
        this.ads = ads;
        this.adChoicesUrl = adChoicesUrl;
    }

    public String a() {
        return clientToken;
    }

    public String b() {
        return title;
    }

    public String c() {
        return iconUrl;
    }

    public List<PageAd> d() {
        return ads;
    }

    public String e() {
        return adChoicesUrl;
    }
}
