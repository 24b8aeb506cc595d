package com.bridano.sdkandroid;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.PlaybackTracker;
import com.bridano.sdkandroid.core.ProgressListener;

/**
 * Shows the video with its progress: until the required seconds have passed, the remaining time
 * and the skip state; after them, the second phase with its own progress drawable.
 */
public class PlayerFragment extends Fragment implements ProgressListener, SurfaceHolder.Callback {
    ProgressBar progressBar;
    Campaign campaign;
    TextView timerText;
    boolean isTracking;
    ImageButton skipButton;
    private boolean secondPhase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MovieActivity activity = (MovieActivity) getActivity();
        campaign = activity.campaign;
        isTracking = PlaybackTracker.getInstance().isTracking();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(activity);
        surface.getHolder().addCallback(this);
        // A touch on the video opens the campaign's link in the in-app browser.
        surface.setOnClickListener(v -> {
            // A campaign without a link ignores the touch.
            if (campaign.getLink() != null) {
                startActivity(new Intent(activity, WebViewActivity.class)
                        .putExtra("link", campaign.getLink())
                        .putExtra("settings", activity.settings));
            }
        });
        root.addView(surface, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // The first phase spans the required seconds in milliseconds: 5 required seconds give a
        // max of 5000.
        progressBar.setMax(campaign.getRequiredSeconds() * 1000);
        root.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        timerText = new TextView(activity);
        timerText.setTextColor(Color.WHITE);
        root.addView(timerText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        skipButton = new ImageButton(activity);
        skipButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        skipButton.setVisibility(View.INVISIBLE);
        // Finishing the activity ends the tracked playback in MovieActivity.onDestroy.
        skipButton.setOnClickListener(v -> activity.finish());
        root.addView(skipButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    /**
     * The worker is found by the tag MovieActivity gives it and is retained, so after a rotation
     * this returns the same instance.
     */
    private PlayerWorkerFragment worker() {
        return (PlayerWorkerFragment) getFragmentManager().findFragmentByTag("worker");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The worker reports to this fragment only between onStart and onStop, and a recreated
        // fragment takes the old one's place as listener.
        worker().progressListener = this;
    }

    @Override
    public void onStop() {
        super.onStop();
        worker().progressListener = null;
    }

    /**
     * The first phase lasts to one second past the required seconds (the timer shows 00:00 in
     * that second); the second phase is switched to once, then follows the progress after it.
     */
    @Override
    public void onProgress(final int ms) {
        Activity activity = getActivity();
        // Progress can arrive after the fragment is detached; it is dropped then.
        if (activity == null) {
            return;
        }
        // With 5 required seconds the second phase starts at 6000 ms.
        final int secondPhaseStart = (campaign.getRequiredSeconds() + 1) * 1000;
        if (ms < secondPhaseStart) {
            // Views are changed only on the UI thread.
            activity.runOnUiThread(new ProgressTimeUpdater(this, ms));
        } else if (!secondPhase) {
            // The flag is set before posting, so later ticks only move the bar even if the switch
            // has not run yet.
            secondPhase = true;
            activity.runOnUiThread(new SecondProgressUpdater(this, ms));
        } else {
            // The bar counts again from 0 at the phase start: with 5 required seconds, 7500 ms
            // shows 1500.
            activity.runOnUiThread(() -> progressBar.setProgress(ms - secondPhaseStart));
        }
    }

    /** The video can be skipped once the required seconds have been watched. */
    void updateSkipState(int progress) {
        // With 5 required seconds the button shows from 5000 ms on; with 0 it shows at once.
        skipButton.setVisibility(progress >= campaign.getRequiredSeconds() * 1000 ? View.VISIBLE : View.INVISIBLE);
    }

    void switchToSecondPhase(int progress) {
        timerText.setVisibility(View.GONE);
        updateSkipState(progress);
    }

    /**
     * The tracker keeps only the last position, which is logged when playback ends.
     */
    void sendProgress(int progress) {
        PlaybackTracker.getInstance().onProgress(progress);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player is null once the worker is destroyed; otherwise it draws to the new surface.
        if (worker().mediaPlayer != null) {
            worker().mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (worker().mediaPlayer != null) {
            // Detaching the display keeps the player from drawing to a surface that is being
            // destroyed.
            worker().mediaPlayer.setDisplay(null);
        }
    }
}
