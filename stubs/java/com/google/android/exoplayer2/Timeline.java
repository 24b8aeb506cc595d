// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: the timeline handed to
// onTimelineChanged.
package com.google.android.exoplayer2;

/**
 * Has no windows or periods in this stub, unlike ExoPlayer's Timeline, which describes the media's
 * structure.
 */
public class Timeline {
}
