package com.facebook.ads.internal.view.component;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.facebook.ads.internal.adapters.i;
import com.facebook.ads.internal.h.f;
import com.facebook.ads.internal.k.an;
import com.facebook.ads.internal.view.d;

import java.util.Map;

/** The call-to-action button of the native layouts: opens its link through a.b on click. */
public class a_2 extends Button {
    /** Its height in px. */
    public static final int a = an.a(48);

    private final f eventManager;
    private final d.a listener;
    private String link;
    private Map<String, String> data;

    public a_2(Context context, boolean rounded, boolean overMedia, i colorScheme, f eventManager, d.a listener) {
        super(context);
        this.eventManager = eventManager;
        this.listener = listener;
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTypeface(Typeface.DEFAULT_BOLD);
        setAllCaps(false);
        setMinHeight(a);
        GradientDrawable background = new GradientDrawable();
        background.setColor(colorScheme.a(overMedia));
        background.setCornerRadius(rounded ? an.a(5) : 0);
        an.a(this, background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (a_2.this.listener != null) {
                    a_2.this.listener.a();
                }
                com.facebook.ads.internal.a.a action = com.facebook.ads.internal.a.b.a(getContext(),
                        a_2.this.eventManager, null, link == null ? null : Uri.parse(link), data);
                if (action != null) {
                    action.b();
                }
            }
        });
    }

    public void a(String ctaText, String advertiserName, String link, Map<String, String> data) {
        setText(ctaText);
        this.link = link;
        this.data = data;
    }
}
