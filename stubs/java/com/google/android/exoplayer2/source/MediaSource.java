// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: a source of media to play.
package com.google.android.exoplayer2.source;

/**
 * Declares none of ExoPlayer's prepareSource or createPeriod methods in this stub.
 */
public interface MediaSource {
}
