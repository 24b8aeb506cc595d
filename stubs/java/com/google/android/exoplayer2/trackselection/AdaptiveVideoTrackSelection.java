// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: adaptive video track
// selection by bandwidth.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveVideoTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        /**
         * The meter is ignored in this stub; ExoPlayer's factory uses it to choose video bitrates.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
