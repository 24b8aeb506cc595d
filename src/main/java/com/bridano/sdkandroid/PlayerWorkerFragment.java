package com.bridano.sdkandroid;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bridano.sdkandroid.core.FileStorage;
import com.bridano.sdkandroid.core.ProgressListener;

import java.io.IOException;

/** Holds the MediaPlayer across configuration changes and polls its position while it plays. */
public class PlayerWorkerFragment extends Fragment
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    boolean isRunning;
    ProgressListener progressListener;
    MediaPlayer mediaPlayer;
    final Handler handler = new Handler(Looper.getMainLooper());
    final PlayerProgressRunnable progressRunnable = new PlayerProgressRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the MediaPlayer and its position survive rotation; onCreate then runs only
        // once per playback.
        setRetainInstance(true);
        MovieActivity activity = (MovieActivity) getActivity();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            // Plays the copy saved in the videos folder under the campaign id.
            mediaPlayer.setDataSource(
                    FileStorage.getFile(activity, FileStorage.Folder.vc_videos, activity.campaign).getPath());
            // Preparing asynchronously keeps the UI thread free; playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("BridaNo", "Cannot play the video", e);
            // Without a readable file nothing can play, so the player closes.
            activity.finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        isRunning = true;
        // Position polling starts only once the player is actually playing.
        handler.post(progressRunnable);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        isRunning = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
        // Polling stops before the release, so no tick reads a released player.
        handler.removeCallbacks(progressRunnable);
        mediaPlayer.release();
        // A null player tells PlayerFragment's surface callbacks to leave it alone.
        mediaPlayer = null;
    }
}
