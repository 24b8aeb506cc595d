/*
 * Before the close button's fade-in runs, makes it visible at alpha 0, because it is GONE during a
 * countdown. The animator then raises alpha to 1.
 */
package com.facebook.ads.internal.view.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowAnimationListener extends AnimatorListenerAdapter {
    final InterstitialControlsView controls;

    ShowAnimationListener(InterstitialControlsView controlsView) {
        this.controls = controlsView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        controls.closeButton.setAlpha(0f);
        controls.closeButton.setVisibility(View.VISIBLE);
    }
}
