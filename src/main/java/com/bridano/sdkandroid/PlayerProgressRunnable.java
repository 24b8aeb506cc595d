/*
 * Polls the media player's position and passes it to the fragment's progress listener, then
 * reposts fragment.progressRunnable on the fragment's handler so the polling repeats.
 */
package com.bridano.sdkandroid;

import com.bridano.sdkandroid.core.DeviceHelper;
import com.bridano.sdkandroid.core.BridaNoManagerImpl;

class PlayerProgressRunnable implements Runnable
{

    final PlayerWorkerFragment fragment;

    PlayerProgressRunnable(PlayerWorkerFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void run()
    {
        // Once isRunning is false no new post is made, so the loop ends after this run; 33 ms
        // gives about 30 updates a second.
        if(fragment.isRunning)
        {
            if(fragment.progressListener != null && fragment.mediaPlayer != null)
                fragment.progressListener.onProgress(fragment.mediaPlayer.getCurrentPosition());
            // Slower polling on low-performance devices
            if(DeviceHelper.isLowPerformance(BridaNoManagerImpl.getContext()))
                fragment.handler.postDelayed(fragment.progressRunnable, 1000L);
            else
                fragment.handler.postDelayed(fragment.progressRunnable, 33L);
        }
    }
}
