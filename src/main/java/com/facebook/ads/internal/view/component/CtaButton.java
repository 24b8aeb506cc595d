package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.facebook.ads.internal.a.ClickAction;
import com.facebook.ads.internal.a.ClickActionFactory;
import com.facebook.ads.internal.adapters.ColorScheme;
import com.facebook.ads.internal.h.EventManager;
import com.facebook.ads.internal.k.ViewUtils;
import com.facebook.ads.internal.view.CtaClick;

import java.util.Map;

/** The call-to-action button of the native layouts: opens its link through ClickActionFactory on click. */
public class CtaButton extends Button {
    /** Its height in px. */
    public static final int HEIGHT = ViewUtils.dpToPx(48);

    private final EventManager eventManager;
    private final CtaClick.Listener listener;
    private String link;
    private Map<String, String> data;

    public CtaButton(Context context, boolean rounded, boolean overMedia, ColorScheme colorScheme, EventManager eventManager, CtaClick.Listener listener) {
        super(context);
        this.eventManager = eventManager;
        this.listener = listener;
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTypeface(Typeface.DEFAULT_BOLD);
        setAllCaps(false);
        setMinHeight(HEIGHT);
        GradientDrawable background = new GradientDrawable();
        background.setColor(colorScheme.getAccentColor(overMedia));
        // Corners are 5 dp when rounded and square otherwise.
        background.setCornerRadius(rounded ? ViewUtils.dpToPx(5) : 0);
        ViewUtils.setBackground(this, background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before the click action is built, even when no action
                // results.
                if (CtaButton.this.listener != null) {
                    CtaButton.this.listener.onCtaClick();
                }
                // A null link gives a null Uri. When the factory returns null, nothing is
                // performed.
                ClickAction action = ClickActionFactory.create(getContext(),
                        CtaButton.this.eventManager, null, link == null ? null : Uri.parse(link), data);
                if (action != null) {
                    action.perform();
                }
            }
        });
    }

    /**
     * advertiserName is accepted but not stored. data is kept as given for the next click.
     */
    public void setCallToAction(String ctaText, String advertiserName, String link, Map<String, String> data) {
        setText(ctaText);
        this.link = link;
        this.data = data;
    }
}
