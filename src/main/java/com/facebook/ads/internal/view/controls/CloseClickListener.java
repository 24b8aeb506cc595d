/*
 * Forwards a tap on the close button to the owning view's ControlsListener, and ignores the tap
 * when no listener is set.
 */
package com.facebook.ads.internal.view.controls;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final InterstitialControlsView controls;

    CloseClickListener(InterstitialControlsView controlsView) {
        this.controls = controlsView;
    }

    @Override
    public void onClick(View v) {
        if (controls.controlsListener != null) {
            controls.controlsListener.onCloseClicked();
        }
    }
}
