package com.facebook.ads.internal.adapters;

/** The ad's colour scheme: accent and title colours, on a plain background or over the media. */
public class ColorScheme {
    private final int accent;
    private final int title;
    private final int accentOverMedia;
    private final int titleOverMedia;

    /**
     * Stores the four values as given, with no checks. Each getter's overMedia flag picks one
     * value of its pair.
     */
    public ColorScheme(int accent, int title, int accentOverMedia, int titleOverMedia) {
        this.accent = accent;
        this.title = title;
        this.accentOverMedia = accentOverMedia;
        this.titleOverMedia = titleOverMedia;
    }

    /** The accent colour, also the sponsored label's. */
    public int getAccentColor(boolean overMedia) {
        return overMedia ? accentOverMedia : accent;
    }

    /** The title colour. */
    public int getTitleColor(boolean overMedia) {
        return overMedia ? titleOverMedia : title;
    }
}
