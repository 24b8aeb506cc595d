package com.facebook.ads.internal.k;

/** How LinkOpener opens a link: the default way, through the platform's VIEW intent. */
public class LinkOpenMode {
}
