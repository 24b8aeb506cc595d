package com.facebook.ads.internal.adapters;

import java.util.List;

/** An interstitial's details as the ad's response gave them. */
public class PageDetails {
    private final String clientToken;
    private final String title;
    private final String iconUrl;
    private final List<PageAd> ads;
    private final String adChoicesUrl;

    /**
     * Every value is stored as given and none is checked for null. The ads list is kept by
     * reference, so later changes to it show through getAds().
     */
    public PageDetails(String clientToken, String title, String iconUrl, List<PageAd> ads, String adChoicesUrl) {
        this.clientToken = clientToken;
        this.title = title;
        this.iconUrl = iconUrl;
        this.ads = ads;
        this.adChoicesUrl = adChoicesUrl;
    }

    public String getClientToken() {
        return clientToken;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<PageAd> getAds() {
        return ads;
    }

    public String getAdChoicesUrl() {
        return adChoicesUrl;
    }
}
