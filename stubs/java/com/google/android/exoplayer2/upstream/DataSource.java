// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: a source of media data.
package com.google.android.exoplayer2.upstream;

/**
 * Declares no open, read or close in this stub, unlike ExoPlayer's.
 */
public interface DataSource {
    interface Factory {
    }
}
