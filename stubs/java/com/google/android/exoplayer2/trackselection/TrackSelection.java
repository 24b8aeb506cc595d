// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: a track selection.
package com.google.android.exoplayer2.trackselection;

/**
 * Declares no methods in this stub, nor does its Factory, unlike ExoPlayer's.
 */
public interface TrackSelection {
    interface Factory {
    }
}
