// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: the format of a chosen track.
package com.google.android.exoplayer2;

/**
 * Has no fields in this stub, unlike ExoPlayer's Format, which carries the track's MIME type,
 * bitrate and size.
 */
public class Format {
}
