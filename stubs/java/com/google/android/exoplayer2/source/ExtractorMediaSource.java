// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: the media of one URI.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    /**
     * Only the URI is kept in this stub; ExoPlayer's source loads it through the factories and
     * reports to the listener.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
            Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    /** The stand-in's own: the URI that the player hands to the platform player. */
    public Uri getUri() {
        return uri;
    }

    public interface EventListener {
    }
}
