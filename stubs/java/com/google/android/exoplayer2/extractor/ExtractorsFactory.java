// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: builds media extractors.
package com.google.android.exoplayer2.extractor;

/**
 * Declares no createExtractors method in this stub, unlike ExoPlayer's.
 */
public interface ExtractorsFactory {
}
