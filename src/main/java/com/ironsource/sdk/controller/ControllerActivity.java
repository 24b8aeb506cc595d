package com.ironsource.sdk.controller;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Hosts an ad. The ad content comes from the ad service, which is not part of this project: a
 * plain placeholder stands in its place.
 */
public class ControllerActivity extends Activity {
    /**
     * The system creates activities through a public no-argument constructor.
     */
    public ControllerActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View placeholder = new View(this);
        // The placeholder fills the whole window with a fixed color.
        placeholder.setBackgroundColor(Color.rgb(230, 120, 30));
        setContentView(placeholder);
    }
}
