package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.adapters.ColorScheme;
import com.facebook.ads.internal.h.EventManager;
import com.facebook.ads.internal.k.ViewUtils;
import com.facebook.ads.internal.view.CtaClick;
import com.facebook.ads.internal.view.component.CtaButton;
import com.facebook.ads.internal.view.component.TextContainer;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Lays out the text container and CTA button over the media view.
public class OverlayLayout extends NativeLayout {
    /**
     * The public constructor delegates to a private one so the logging and measurement helpers can
     * run as argument expressions, before the superclass constructor.
     */
    public OverlayLayout(
            final Context context,
            final EventManager adDataModel,
            final CtaClick.Listener impressionListener,
            final View mediaView,
            @Nullable final View progressBar,
            @Nullable final View adChoicesView,
            int adChoicesOffset,
            final ColorScheme colorScheme,
            final boolean isHorizontal) {
        // Java evaluates these arguments before b's constructor runs, so logInit and
        // startInitMeasure both execute first. The returned flag then decides whether any layout
        // is built.
        this(context, adDataModel, impressionListener, mediaView, progressBar, adChoicesView, adChoicesOffset,
                colorScheme, isHorizontal, logInit(), startInitMeasure());
        // This runs after the private constructor returns, on both the built and the early-return
        // paths, and ends the measurement started in startInitMeasure.
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/component/a/a;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Landroid/view/View;Landroid/view/View;Landroid/view/View;ILcom/facebook/ads/internal/adapters/i;Z)V");
    }

    /**
     * sdkEnabled is the result of startInitMeasure, which runs before the superclass constructor.
     * When it is false, no children are added.
     */
    private OverlayLayout(
            final Context context,
            final EventManager adDataModel,
            final CtaClick.Listener impressionListener,
            final View mediaView,
            final View progressBar,
            final View adChoicesView,
            int adChoicesOffset,
            final ColorScheme colorScheme,
            final boolean isHorizontal,
            StartTimeStats stats,
            boolean sdkEnabled) {
        // Always passes true for the superclass flag, so this overlay always asks NativeLayout for the
        // two-line CTA variant.
        super(context, adDataModel, impressionListener, colorScheme, true);
        // When the SDK is disabled, the view has no children; onMeasure then also reports 0x0.
        if (!sdkEnabled) {
            return;
        }

        RelativeLayout container = new RelativeLayout(context);
        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the gradient container to the bottom edge, so the text and CTA sit over the
        // lower part of the media.
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Dimming gradient behind the text and CTA button.
        GradientDrawable dimmerGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] { 0x96000000, 0x00000000 });
        // The gradient runs from 0x96-alpha black at the bottom to fully transparent at the top.
        dimmerGradientDrawable.setCornerRadius(0f);
        dimmerGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ViewUtils.setBackground(container, dimmerGradientDrawable);

        LinearLayout ctaContainer = new LinearLayout(context);
        // In landscape the text and button sit side by side; otherwise they are stacked.
        ctaContainer.setOrientation(isHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // Bottom gravity lines the children up along the bottom when their heights differ, as they
        // can side by side.
        ctaContainer.setGravity(Gravity.BOTTOM);
        // The progress bar's BELOW rule reads ctaContainer.getId(), so this call has to stay
        // before that rule is added.
        ViewUtils.generateId(ctaContainer);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a progress bar the bottom margin is halved, because the bar sits underneath. With a
        // = 32, the bottom margin becomes 16 instead of 32.
        params.setMargins(margin, 0, margin, progressBar == null ? margin : margin / 2);

        LinearLayout.LayoutParams ctaLayoutParams = new LinearLayout.LayoutParams(
                isHorizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontal gets a gap to the left of the button; vertical gets a gap above it.
        ctaLayoutParams.setMargins(isHorizontal ? margin : 0, isHorizontal ? 0 : margin, 0, 0);
        // In horizontal mode, width 0 with weight 1 lets the text take whatever width the button
        // leaves. In vertical mode it spans the full width.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                isHorizontal ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, 0);
        // Weight matters only in horizontal mode, where the width of 0 is shared out. In vertical
        // mode the width is already the full width.
        linearParams.weight = 1.0f;

        // A null text container is simply left out, and the button is then the only child of the
        // row.
        TextContainer textContainer = getTextContainer();
        if (textContainer != null) {
            ctaContainer.addView(textContainer, linearParams);
        }

        CtaButton ctaButton = getCtaButton();

        // ctaContainer is added to the container on both branches; the branches differ only in
        // whether the button is added.
        if (ctaButton != null) {
            ctaContainer.addView(ctaButton, ctaLayoutParams);
            if (ctaContainer != null) {
                container.addView(ctaContainer, params);
            }
        } else {
            container.addView(ctaContainer, params);
        }

        if (progressBar != null) {
            RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressLayoutParams.setMargins(0, 0, 0, 0);
            // Positions the bar below the CTA row. The rule relies on ctaContainer.getId().
            progressLayoutParams.addRule(RelativeLayout.BELOW, ctaContainer.getId());
            if (progressBar != null) {
                container.addView(progressBar, progressLayoutParams);
            }
        }

        RelativeLayout.LayoutParams fillParentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The media is added first. RelativeLayout draws later children on top, so the gradient
        // container and AdChoices appear over the media.
        if (mediaView != null) {
            // The media fills the whole layout, both wide and high.
            addView(mediaView, fillParentLayoutParams);
            if (container != null) {
                addView(container, rLayoutParams);
            }
        } else {
            // Without media, the layout holds only the gradient container at the bottom and, if
            // given, AdChoices.
            addView(container, rLayoutParams);
        }

        // Place AdChoices in the top right corner, shifted down by the offset.
        if (adChoicesView != null) {
            // AdChoices is a square with side adChoicesSize.
            RelativeLayout.LayoutParams adChoicesLapoutParams = new RelativeLayout.LayoutParams(adChoicesSize, adChoicesSize);
            adChoicesLapoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // This uses right, not end, so AdChoices stays at the right edge in right-to-left
            // layouts too.
            adChoicesLapoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Only the top margin includes adChoicesOffset. With a = 32 and an offset of 100, the
            // view sits 132 below the top edge.
            adChoicesLapoutParams.setMargins(margin, margin + adChoicesOffset, margin, margin);
            if (adChoicesView != null) {
                addView(adChoicesView, adChoicesLapoutParams);
            }
        }
    }

    // Logs the constructor call before the superclass constructor runs.
    private static StartTimeStats logInit() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/a;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Landroid/view/View;Landroid/view/View;Landroid/view/View;ILcom/facebook/ads/internal/adapters/i;Z)V");
        // The returned instance is only an argument, so this call runs before the superclass
        // constructor.
        return StartTimeStats.getInstance();
    }

    // Logs again and starts the measurement if the SDK is enabled.
    private static boolean startInitMeasure() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/a;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Landroid/view/View;Landroid/view/View;Landroid/view/View;ILcom/facebook/ads/internal/adapters/i;Z)V");
        // Its result becomes sdkEnabled in the private constructor and decides whether the layout
        // is built.
        return DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/component/a/a;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Landroid/view/View;Landroid/view/View;Landroid/view/View;ILcom/facebook/ads/internal/adapters/i;Z)V");
    }

    /**
     * Returns true while the SDK is enabled and false when disabled. NativeLayout uses this result to
     * suppress the sponsored line.
     */
    @Override
    public boolean suppressesSponsored() {
        // This logs before the SDK check, so every call is logged whether or not the SDK is
        // enabled.
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/a;->a()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/component/a/a;->a()Z");
        // The call is measured between a start and a stop that use the same descriptor string.
        boolean result = suppressesSponsoredUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/component/a/a;->a()Z");
        return result;
    }

    /**
     * Measures as 0x0 while the SDK is disabled, so the empty view takes no space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // An onMeasure that skips super must still call setMeasuredDimension before returning,
            // or the framework throws IllegalStateException.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Always true. NativeLayout relies on this to decide sponsored labelling.
     */
    public boolean suppressesSponsoredUnmeasured() {
        return true;
    }
}
