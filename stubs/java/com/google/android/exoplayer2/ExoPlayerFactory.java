// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: builds players.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        // The track selector and load control are ignored in this stub, unlike ExoPlayer, which
        // builds the player with them.
        return new SimpleExoPlayer(context);
    }
}
