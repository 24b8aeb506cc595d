package com.facebook.ads.internal.k;

/** How h opens a link: the default way, through the platform's VIEW intent. */
public class LinkOpenMode {
}
