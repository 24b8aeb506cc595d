// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: a bandwidth estimate.
package com.google.android.exoplayer2.upstream;

/**
 * Has no getBitrateEstimate in this stub, unlike ExoPlayer's.
 */
public interface BandwidthMeter {
}
