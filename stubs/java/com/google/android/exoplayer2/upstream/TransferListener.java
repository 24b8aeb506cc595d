// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: a listener of data transfers.
package com.google.android.exoplayer2.upstream;

/**
 * Declares no transfer callbacks in this stub, unlike ExoPlayer's.
 */
public interface TransferListener {
}
