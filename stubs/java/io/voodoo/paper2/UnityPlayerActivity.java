package io.voodoo.paper2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the Unity engine's player activity (the engine is not part of this project): a
 * plain full-screen placeholder that keeps the Intent it was started with.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows a plain blue view in this stub, unlike Unity's activity, which runs the game in a
        // UnityPlayer view.
        View placeholder = new View(this);
        placeholder.setBackgroundColor(Color.rgb(40, 90, 160));
        setContentView(placeholder);
    }
}
