// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: picks the tracks to play.
package com.google.android.exoplayer2.trackselection;

/**
 * Declares no selectTracks method in this stub, unlike ExoPlayer's.
 */
public abstract class TrackSelector {
}
