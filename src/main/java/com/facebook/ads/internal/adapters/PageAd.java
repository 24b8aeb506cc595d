package com.facebook.ads.internal.adapters;

/** One ad of an interstitial's page. */
public class PageAd {
    private final int closeDelaySeconds;

    /**
     * The delay is stored as given. Zero or negative values are not rejected.
     */
    public PageAd(int closeDelaySeconds) {
        this.closeDelaySeconds = closeDelaySeconds;
    }

    /** Seconds of video before the close button shows. */
    public int getCloseDelaySeconds() {
        return closeDelaySeconds;
    }
}
