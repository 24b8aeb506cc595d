// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: the default track
// selector; the platform player picks its own tracks.
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

public class DefaultTrackSelector extends TrackSelector {
    /**
     * Both arguments are ignored in this stub, unlike ExoPlayer's selector, which uses them.
     */
    public DefaultTrackSelector(Handler eventHandler, TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
