package com.bridano.sdkandroid;

import android.app.Activity;
import android.os.Bundle;

import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.PlaybackTracker;
import com.bridano.sdkandroid.core.Settings;

/** Plays a campaign's video: a worker fragment holds the player, a player fragment shows it. */
public class MovieActivity extends Activity {
    Campaign campaign;
    Settings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras, since getExtras returns null without them; the campaign
        // and settings arrive as serialized extras.
        campaign = (Campaign) extras.getSerializable("campaign");
        settings = (Settings) extras.getSerializable("settings");
        // The optional extra is the enter animation; 0 gives the leaving activity no animation.
        if (extras.containsKey("animation")) {
            overridePendingTransition(extras.getInt("animation"), 0);
        }
        // After a recreation the fragment manager restores both fragments, so adding them again
        // would duplicate them and start a second player.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(new PlayerWorkerFragment(), "worker")
                    .add(android.R.id.content, new PlayerFragment(), "player")
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real close ends the tracked playback; a rotation also destroys the activity, but
        // the retained worker keeps playing.
        if (isFinishing()) {
            PlaybackTracker.getInstance().onPlaybackEnded();
        }
    }
}
