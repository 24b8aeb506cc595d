/*
 * Sets the progress view to GONE when its fade-out ends. It then stops taking space, isShown turns
 * false, and the progress listener stops updating it.
 */
package com.facebook.ads.internal.view.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideAnimationListener extends AnimatorListenerAdapter {
    final InterstitialControlsView controls;

    HideAnimationListener(InterstitialControlsView controlsView) {
        this.controls = controlsView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        controls.progressView.setVisibility(View.GONE);
    }
}
