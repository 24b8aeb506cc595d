package com.facebook.ads.internal.k;

/** The built-in icons, each drawn by IconBitmaps as one solid shape: e, f AdChoices, g close. */
public enum Icon {
    e(0xFF42C8F4),
    f(0xFFFFFFFF),
    g(0xFFFFFFFF);

    /**
     * The ARGB colour IconBitmaps fills the icon's shape with.
     */
    final int color;

    Icon(int color) {
        this.color = color;
    }
}
