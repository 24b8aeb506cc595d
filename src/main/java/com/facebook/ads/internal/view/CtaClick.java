package com.facebook.ads.internal.view;

/** Holds the Listener that a CTA button tells of a click. */
public class CtaClick {
    /**
     * One callback with no arguments: the listener learns that a click happened, not where it came
     * from.
     */
    public interface Listener {
        void onCtaClick();
    }
}
