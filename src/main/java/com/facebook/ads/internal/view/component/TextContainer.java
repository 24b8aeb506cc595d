package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.adapters.ColorScheme;

/** The text block of the native layouts: title, body and an optional "Sponsored" line. */
public class TextContainer extends LinearLayout {
    private final TextView title;
    private final TextView body;
    private final TextView sponsored;

    public TextContainer(Context context, ColorScheme colorScheme, boolean twoLineTitle, boolean boldTitle, boolean overMedia) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextSize(18);
        title.setTextColor(colorScheme.getTitleColor(overMedia));
        title.setMaxLines(twoLineTitle ? 2 : 1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        if (boldTitle) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
        body = new TextView(context);
        body.setTextSize(14);
        // The body uses the title color, not a separate one.
        body.setTextColor(colorScheme.getTitleColor(overMedia));
        sponsored = new TextView(context);
        sponsored.setTextSize(12);
        sponsored.setTextColor(colorScheme.getAccentColor(overMedia));
        sponsored.setText("Sponsored");
        // The add order fixes the vertical order: title, body, then Sponsored.
        addView(title);
        addView(body);
        addView(sponsored);
    }

    public void setTexts(String title, String body, boolean singleLineBody, boolean showSponsored) {
        this.title.setText(title);
        this.body.setText(body);
        // The body keeps up to 3 lines, or 1 when singleLineBody is set. The title's line limit is
        // set only in the constructor.
        this.body.setMaxLines(singleLineBody ? 1 : 3);
        sponsored.setVisibility(showSponsored ? VISIBLE : GONE);
    }

    /**
     * The gravity applies to the block and to each of its three texts.
     */
    public void setAlignment(int gravity) {
        setGravity(gravity);
        title.setGravity(gravity);
        body.setGravity(gravity);
        sponsored.setGravity(gravity);
    }
}
