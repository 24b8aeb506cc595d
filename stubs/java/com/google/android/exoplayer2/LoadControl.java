// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: how much media to buffer.
package com.google.android.exoplayer2;

/**
 * Declares none of ExoPlayer's buffering callbacks in this stub.
 */
public interface LoadControl {
}
