package com.facebook.ads.internal.k;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

/** View helpers. */
public class ViewUtils {
    /**
     * System-wide metrics, read once at class load. They can differ from those of an app context's
     * resources.
     */
    public static final DisplayMetrics DISPLAY_METRICS = Resources.getSystem().getDisplayMetrics();
    public static final float DENSITY = DISPLAY_METRICS.density;

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }

    /** Gives the view a generated id, so that layout rules can name it. */
    public static void generateId(View view) {
        view.setId(View.generateViewId());
    }

    /** Pixels of the dp. */
    public static int dpToPx(int dp) {
        // Truncates rather than rounds: 5dp at density 1.5 gives 7px, not 8.
        return (int) (dp * DENSITY);
    }
}
