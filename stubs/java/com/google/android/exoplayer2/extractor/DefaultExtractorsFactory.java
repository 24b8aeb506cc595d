// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: the default extractors;
// the platform player extracts the media itself.
package com.google.android.exoplayer2.extractor;

/**
 * Builds no extractors in this stub, unlike ExoPlayer's, which offers one per supported container
 * such as MP4.
 */
public class DefaultExtractorsFactory implements ExtractorsFactory {
}
