/*
 * Moves the player into its second phase and, while more than a second of the full video remains,
 * reports progress and resets the bar for the rest of the video.
 */
package com.bridano.sdkandroid;

class SecondProgressUpdater implements Runnable {
    final PlayerFragment fragment;
    final int progress;

    SecondProgressUpdater(PlayerFragment fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    public void run() {
        fragment.switchToSecondPhase(progress);
        // Example: duration 30 s at progress 29500 leaves 500 ms, so only the phase switch
        // happens.
        if (fragment.campaign.getDuration() * 1000 - progress > 1000) {
            if (fragment.isTracking) {
                fragment.sendProgress(progress);
            }
            fragment.progressBar.setProgressDrawable(
                    fragment
                            .getResources()
                            .getDrawable(R.drawable.vc_custom_second_progress_bar));
            fragment.progressBar.setProgress(0);
            // The new max is the length after the required part plus one second: duration 30 s,
            // required 15 s gives 30000 - 16000 = 14000 ms.
            fragment.progressBar.setMax(
                    fragment.campaign.getDuration() * 1000
                            - ((fragment.campaign.getRequiredSeconds() + 1) * 1000));
        }
    }
}
