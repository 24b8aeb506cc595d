package com.safedk.android.analytics.brandsafety.creatives;

/**
 * Extra data that a creative's JSON form may take.
 */
public class CreativeExtras {
}
