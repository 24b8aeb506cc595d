package com.mobvista.msdk.videofeeds.callback;

import com.mobvista.msdk.out.VideoFeedsListener;
import com.mobvista.msdk.videofeeds.playback.PlaybackListener;

/** Passes a shown ad's impression and errors to the publisher's listener. */
public class ShowCallback implements PlaybackListener {
    private final String unitId;
    private final VideoFeedsListener listener;

    /**
     * A null listener is allowed, and the events are then dropped.
     */
    public ShowCallback(String unitId, VideoFeedsListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    @Override
    public void onImpression() {
        if (listener != null) {
            listener.onShowSuccess(unitId);
        }
    }

    @Override
    public void onError(String message) {
        if (listener != null) {
            listener.onShowFail(message);
        }
    }
}
