package com.safedk.android.analytics.brandsafety;

public class BrandSafetyUtils {
    public enum AdType {
        INTERSTITIAL, BANNER, NATIVE
    }
}
