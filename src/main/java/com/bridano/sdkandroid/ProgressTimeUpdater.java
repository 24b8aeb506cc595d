package com.bridano.sdkandroid;

class ProgressTimeUpdater implements Runnable {
    final PlayerFragment fragment;
    final int progress;

    ProgressTimeUpdater(PlayerFragment fragment, int progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    public void run() {
        fragment.progressBar.setProgress(progress);
        // The remaining time is the required seconds minus the whole seconds elapsed. For example,
        // with 30 required seconds and progress 12500 ms, 30 - 12 = 18 gives "00:18".
        int remainingSeconds = (int) (fragment.campaign.getRequiredSeconds() - Math.floor(progress / 1000));
        int minutes = remainingSeconds / 60;
        int seconds = remainingSeconds % 60;
        // Each field is zero-padded to two digits. If progress passes the required time, the
        // remaining seconds go negative and the text shows the sign.
        String minutesStr = (minutes < 10 ? "0" : "") + Integer.toString(minutes);
        String secondsStr = (seconds < 10 ? "0" : "") + Integer.toString(seconds);
        fragment.timerText.setText(minutesStr + ":" + secondsStr);
        fragment.updateSkipState(progress);
    }
}
