package com.mobvista.msdk.out;

/**
 * The publisher's callbacks for a video feed unit: the load outcome, and for a shown ad its
 * impression or why it could not be shown or played.
 */
public interface VideoFeedsListener {
    void onVideoLoadSuccess();

    void onVideoLoadFail(String message);

    void onShowSuccess(String unitId);

    /**
     * message says why the ad could not be shown or played.
     */
    void onShowFail(String message);
}
