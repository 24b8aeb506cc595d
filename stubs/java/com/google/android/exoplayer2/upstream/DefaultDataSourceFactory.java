// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry serves: the default data source
// factory; the platform player reads the URI itself.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    /**
     * All three arguments are ignored in this stub, including the user agent, unlike ExoPlayer's.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
    }
}
