/*
 * Builds a horizontal ad header with a 32dp rounded icon on the left and, beside it, a vertical
 * column holding a bold single-line title above a fixed "Sponsored" label. The constructor builds
 * the children through setupViews, and bindIconAndTitle and setTextColors fill them in later. Each
 * public entry point first checks DexBridge.isSDKEnabled and wraps its apply* method in
 * StartTimeStats startMeasure and stopMeasure calls. The icon, title and sponsored fields are
 * shared between the build step and the binding steps, so binding needs the build to have run
 * first.
 */
package com.facebook.ads.internal.view.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.k.ImageLoader;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Ad header view
 */
public class AdHeaderView extends LinearLayout {



    /**
     * The private constructor opens the timing through startMeasureIfSDKEnabled, and the
     * stopMeasure call here closes it once construction has finished.
     */
    public AdHeaderView(Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/d;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/b/d;-><init>(Landroid/content/Context;)V");
    }

    /**
     * The StartTimeStats parameter only tells this constructor apart from the public one; its
     * value is never read.
     */
    private AdHeaderView(Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/d;-><init>(Landroid/content/Context;)V");
        // The view stays empty while the SDK is disabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/b/d;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        setupViews(context);
    }

    /**
     * These fields are assigned only in applySetupViews, so they stay null if the SDK was disabled
     * when the view was built, and applyIconAndTitle and applyTextColors need that build to have
     * run first.
     */
    private TextView titleView;
    private TextView sponsoredView;
    private RoundImageView icon;

    /**
     * Takes two colour ints, the first for the title and the second for the Sponsored label, and
     * does nothing while the SDK is disabled.
     */
    public void setTextColors(int title, int sponsor) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/d;->a(II)V");
        if(!DexBridge.isSDKEnabled("com.facebook.ads")){
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads","Lcom/facebook/ads/internal/view/b/d;->a(II)V");
        applyTextColors(title, sponsor);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/b/d;->a(II)V");
    }

    /**
     * Runs from the constructor behind the same enabled check and timing as the other entry
     * points, and the children are added by applySetupViews.
     */
    public void setupViews(Context context) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/d;->a(Landroid/content/Context;)V");
        if(!DexBridge.isSDKEnabled("com.facebook.ads")){
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads","Lcom/facebook/ads/internal/view/b/d;->a(Landroid/content/Context;)V");
        applySetupViews(context);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/b/d;->a(Landroid/content/Context;)V");
    }

    public void bindIconAndTitle(String title, String iconUrl) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/d;->a(Ljava/lang/String;Ljava/lang/String;)V");
        if(!DexBridge.isSDKEnabled("com.facebook.ads")){
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads","Lcom/facebook/ads/internal/view/b/d;->a(Ljava/lang/String;Ljava/lang/String;)V");
        applyIconAndTitle(title, iconUrl);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/b/d;->a(Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * Reporting a 0x0 size while the SDK is disabled keeps the empty header from taking any layout
     * space.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if(!DexBridge.isSDKEnabled("com.facebook.ads")){
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The icon is loaded through ImageLoader from iconUrl, and the title text is set straight away.
     */
    public void applyIconAndTitle(final String title, final String iconUrl) {
        new ImageLoader(this.icon).load(iconUrl);
        this.titleView.setText(title);
    }

    public void applySetupViews(Context context) {
        // Sizes are written in dp and turned into pixels with the screen density. For example, at
        // density 2.0 the icon is 64x64 px with a 16 px right margin.
        float density = getResources().getDisplayMetrics().density;

        int iconSize = (int) (32 * density);
        // Centres the icon and the text column vertically against each other.
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new RoundImageView(context);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.setMargins(0, 0, (int) (8 * density), 0);

        if (icon != null) {
            addView(icon, iconParams);
        }

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        // These params are used for the text column, not the title. MATCH_PARENT fills the width
        // left after the icon, so a long title ellipsizes at the end instead of running past the
        // header.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        // Text sizes use sp so they follow the user's font scale, unlike the dp-based icon size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);

        sponsoredView = new TextView(context);
        sponsoredView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        sponsoredView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        sponsoredView.setText("Sponsored");

        // The title is added first so it sits above the Sponsored label in the vertical column.
        if (titleView != null) {
            column.addView(titleView);
        }

        if (sponsoredView != null) {
            column.addView(sponsoredView);
        }

        if (column != null) {
            addView(column, params);
        }
    }

    /**
     * This throws a NullPointerException if applySetupViews never ran, because both TextViews are
     * still null then.
     */
    public void applyTextColors(int title, int sponsor) {
        titleView.setTextColor(title);
        sponsoredView.setTextColor(sponsor);
    }
}
