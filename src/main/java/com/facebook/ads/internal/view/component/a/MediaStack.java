package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.k.ViewUtils;
import com.facebook.ads.internal.view.component.MediaContainer;
import com.facebook.ads.internal.view.component.TextContainer;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Media overlay that stacks the media view, an optional rating badge and a bottom text strip
 * inside container, then adds container to itself.
 */
final class MediaStack extends RelativeLayout {
  private View mediaView;
  private MediaContainer container;

  /**
   * Every alignment rule below keys on mediaView.getId(). This class never assigns that id.
   */
  public MediaStack(Context context, View mediaView) {
    this(context, mediaView,
        logAndGetStartTimeStats("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/e;-><init>(Landroid/content/Context;Landroid/view/View;)V"));
    StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/component/a/e;-><init>(Landroid/content/Context;Landroid/view/View;)V");
  }

  private MediaStack(Context context, View mediaView, StartTimeStats startTimeStats) {
    super(context);
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/e;-><init>(Landroid/content/Context;Landroid/view/View;)V");
    // When disabled, mediaView and container stay null and the later layout methods must not run; the public
    // wrappers return early in that case.
    if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/component/a/e;-><init>(Landroid/content/Context;Landroid/view/View;)V")) {
      return;
    }
    this.mediaView = mediaView;
    this.container = new MediaContainer(context);
    // The id is what the non-gradient subtitle's BELOW rule points at.
    ViewUtils.generateId(container);
  }

  // Logs the constructor call before delegating, since this(...) has to come first.
  private static StartTimeStats logAndGetStartTimeStats(String message) {
    Logger.d(message);
    return StartTimeStats.getInstance();
  }

  /**
   * The height is in px and is applied only while the SDK is enabled.
   */
  public void setMediaHeight(int height) {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/e;->a(I)V");
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      return;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/component/a/e;->a(I)V");
    setMediaHeightUnmeasured(height);
    startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/component/a/e;->a(I)V");
  }

  public void addTextViews(@Nullable View titleView, @Nullable View ratingView,
      @Nullable TextContainer subtitleView, boolean hasRadialGradientBackground) {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/e;->a(Landroid/view/View;Landroid/view/View;Lcom/facebook/ads/internal/view/component/h;Z)V");
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      return;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.facebook.ads",
        "Lcom/facebook/ads/internal/view/component/a/e;->a(Landroid/view/View;Landroid/view/View;Lcom/facebook/ads/internal/view/component/h;Z)V");
    addTextViewsUnmeasured(titleView, ratingView, subtitleView, hasRadialGradientBackground);
    startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/component/a/e;->a(Landroid/view/View;Landroid/view/View;Lcom/facebook/ads/internal/view/component/h;Z)V");
  }

  // Takes no space while the SDK is disabled.
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      setMeasuredDimension(0, 0);
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void addTextViewsUnmeasured(View titleView, View ratingView,
      TextContainer subtitleView, boolean hasRadialGradientBackground) {
    // Despite its name, textContainer is the MediaContainer. Each later reassignment reads the
    // same field.
    MediaContainer textContainer = this.container;
    View mediaView = this.mediaView;
    RelativeLayout.LayoutParams mediaLayoutParams =
        new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    if (mediaView != null) {
      // The media goes in first, so the rating badge and the text strip added later draw over it.
      textContainer.addView(mediaView, mediaLayoutParams);
    }

    if (ratingView != null) {
      RelativeLayout.LayoutParams ratingLayoutParams =
          new RelativeLayout.LayoutParams(NativeLayout.adChoicesSize, NativeLayout.adChoicesSize);

      // Pins the rating badge to the top right corner of the media. mediaView is dereferenced here
      // without a null check, so a rating view requires a media view.
      ratingLayoutParams.addRule(ALIGN_TOP, mediaView.getId());
      ratingLayoutParams.addRule(ALIGN_RIGHT, mediaView.getId());

      ratingLayoutParams.setMargins(NativeLayout.margin, NativeLayout.margin, NativeLayout.margin, NativeLayout.margin);

      textContainer = this.container;
      if (ratingView != null) {
        textContainer.addView(ratingView, ratingLayoutParams);
      }
    }

    // The strip is built and added even with no title or subtitle, in which case it stays empty.
    LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams bottomLayoutParams =
        new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    // The strip holding subtitle and title sits on the bottom edge of the media, overlaying it
    // rather than stacking below it.
    bottomLayoutParams.addRule(ALIGN_BOTTOM, mediaView.getId());

    if (subtitleView != null) {
      // With a gradient background the subtitle overlays the media inside the strip; otherwise it
      // goes below container as a direct child of this view.
      if (hasRadialGradientBackground) {
        LinearLayout.LayoutParams subtitleLayoutParams =
            new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Left alignment applies only in the gradient branch. The other branch centres the texts.
        subtitleView.setAlignment(Gravity.LEFT);
        // Half of NativeLayout.margin on each side; for example a margin of 16 gives 8-pixel margins.
        subtitleLayoutParams.setMargins(NativeLayout.margin / 2, NativeLayout.margin / 2, NativeLayout.margin / 2, NativeLayout.margin / 2);

        if (subtitleView != null) {
          linearLayout.addView(subtitleView, subtitleLayoutParams);
        }

        // Dark at the bottom fading to fully transparent at the top, so text stays readable over
        // the media.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[] {0x96000000, 0x00000000});
        gradientDrawable.setCornerRadius(0f);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ViewUtils.setBackground(linearLayout, gradientDrawable);
      } else {
        RelativeLayout.LayoutParams subtitleLayoutParams =
            new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // RelativeLayout resolves the rule at layout time, so it holds even though container is
        // added to this view after the subtitle.
        subtitleLayoutParams.addRule(BELOW, textContainer.getId());
        subtitleLayoutParams.setMargins(0, NativeLayout.margin, 0, 0);
        subtitleView.setAlignment(Gravity.CENTER);

        if (subtitleView != null) {
          this.addView(subtitleView, subtitleLayoutParams);
        }
      }
    }

    if (titleView != null) {
      RelativeLayout.LayoutParams titleLayoutParams =
          new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
      if (titleView != null) {
        // Added after the subtitle, so within the vertical strip the title appears below the
        // subtitle.
        linearLayout.addView(titleView, titleLayoutParams);
      }
    }

    textContainer = this.container;
    if (linearLayout != null) {
      // The strip and the media are both children of container, which is what lets ALIGN_BOTTOM
      // pin the strip to the media's bottom edge.
      textContainer.addView(linearLayout, bottomLayoutParams);
    }

    textContainer = this.container;
    RelativeLayout.LayoutParams textContainerLayoutParams =
        new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    if (textContainer != null) {
      // container is added last, after the subtitle in the non-gradient branch, so container is drawn above
      // any view that is placed below it.
      this.addView(textContainer, textContainerLayoutParams);
    }
  }

  /**
   * This sets fresh RelativeLayout params with no rules. mediaView is non-null only if the
   * constructor ran with the SDK enabled.
   */
  public void setMediaHeightUnmeasured(int height) {
    // Only the height changes; the width always fills the parent. Must be called after the first
    // a(...) overload, or a is null if the SDK was disabled during construction.
    mediaView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, height));
  }
}
