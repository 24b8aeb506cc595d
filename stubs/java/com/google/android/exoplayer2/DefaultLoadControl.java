// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: the default buffering;
// the platform player buffers by itself.
package com.google.android.exoplayer2;

/**
 * Holds no buffer limits in this stub, unlike ExoPlayer's, which sets minimum and maximum buffer
 * durations.
 */
public class DefaultLoadControl implements LoadControl {
}
