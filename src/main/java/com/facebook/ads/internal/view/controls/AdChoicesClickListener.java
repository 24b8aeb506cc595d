/*
 * Opens the ad choices popup menu of the owning InterstitialControlsView when the ad choices
 * button is tapped.
 */
package com.facebook.ads.internal.view.controls;

import android.view.View;

class AdChoicesClickListener implements View.OnClickListener {
    final InterstitialControlsView controls;

    AdChoicesClickListener(InterstitialControlsView controlsView) {
        this.controls = controlsView;
    }

    @Override
    public void onClick(View v) {
        controls.adChoicesMenu.show();
    }
}
