package io.presage.ads;

import android.content.Context;

/** Base of the Presage ad formats. */
public abstract class PresageAd {
    /**
     * Neither constructor keeps anything of its arguments.
     */
    public PresageAd(Context context) {
    }

    public PresageAd(Context context, String adUnitId) {
    }

    public abstract void adToServe();

    public abstract boolean canShow();

    public abstract void destroy();

    public abstract void load();

    /**
     * adsToPrecache is how many ads' formats to fetch ahead.
     */
    public abstract void load(int adsToPrecache);

    public abstract void show();
}
