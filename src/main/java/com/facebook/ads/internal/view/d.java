package com.facebook.ads.internal.view;

/** Holds the listener a that a CTA button tells of a click. */
public class d {
    public interface a {
        void a();
    }
}
