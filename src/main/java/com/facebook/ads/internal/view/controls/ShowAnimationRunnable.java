/*
 * Swaps the progress view for the close button: the progress view fades out, then the close button
 * fades in. Each fade takes 600 ms with a decelerating curve, because AnimatorSet.setDuration
 * applies to each child animation.
 */
package com.facebook.ads.internal.view.controls;

import android.animation.AnimatorSet;
import android.view.animation.DecelerateInterpolator;

class ShowAnimationRunnable implements Runnable {
    final InterstitialControlsView controls;

    ShowAnimationRunnable(InterstitialControlsView controlsView) {
        this.controls = controlsView;
    }

    @Override
    public void run() {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(controls.createHideAnimator(), controls.createShowAnimator());
        set.setDuration(600);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }
}
