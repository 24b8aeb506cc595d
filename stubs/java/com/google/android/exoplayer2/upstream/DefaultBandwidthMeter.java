// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: the default bandwidth meter.
package com.google.android.exoplayer2.upstream;

/**
 * Measures nothing in this stub; ExoPlayer's estimates bitrate from the transfers it hears of.
 */
public class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
