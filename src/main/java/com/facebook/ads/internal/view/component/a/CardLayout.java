package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.adapters.ColorScheme;
import com.facebook.ads.internal.h.EventManager;
import com.facebook.ads.internal.view.CtaClick;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Card-style native ad view: a media overlay fills the space above a call-to-action button pinned
 * to the bottom edge. Every entry point first checks whether the "com.facebook.ads" SDK is enabled
 * and does nothing, or defers to the superclass, when it is not.
 */
public class CardLayout extends NativeLayout {
  /**
   * Screen width in pixels, read once when the class loads; media height is scaled from it.
   */
  private static int screenWidth = 0;
  /**
   * This stays null when the constructor ran with the SDK disabled.
   */
  private MediaStack mediaStack;

  static {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/d;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.facebook.ads")) {
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/component/a/d;-><clinit>()V");
      // Runs only when the SDK is enabled; otherwise screenWidth stays 0 for the life of the process.
      initStatics();
      startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/component/a/d;-><clinit>()V");
    }
  }

  /**
   * mediaView must be non-null when the SDK is enabled, because MediaStack aligns the rating and
   * the text strip to its id. titleView and ratingView may be null.
   */
  public CardLayout(Context context, EventManager nativeAd, CtaClick.Listener listener,
      View mediaView, @Nullable View titleView, @Nullable View ratingView,
      boolean hasRadialGradientBackground, ColorScheme colorScheme) {
    // The helper logs and fetches the stats instance as an argument, because nothing may run
    // before this(...); the stop call below then closes the measure the private constructor
    // opened.
    this(context, nativeAd, listener, mediaView, titleView, ratingView,
        hasRadialGradientBackground, colorScheme,
        logAndGetStartTimeStats("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/d;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Landroid/view/View;Landroid/view/View;Landroid/view/View;ZLcom/facebook/ads/internal/adapters/i;)V"));
    // This runs after the private constructor returns, on both its enabled and disabled paths.
    StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/component/a/d;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Landroid/view/View;Landroid/view/View;Landroid/view/View;ZLcom/facebook/ads/internal/adapters/i;)V");
  }

  private CardLayout(Context context, EventManager nativeAd, CtaClick.Listener listener,
      View mediaView, View titleView, View ratingView,
      boolean hasRadialGradientBackground, ColorScheme colorScheme, StartTimeStats startTimeStats) {
    // hasRadialGradientBackground reaches the superclass as its isTwoLineCTA flag. That flag gives
    // the title two lines, and MediaStack uses the same value to choose the gradient overlay.
    super(context, nativeAd, listener, colorScheme, hasRadialGradientBackground);
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/d;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Landroid/view/View;Landroid/view/View;Landroid/view/View;ZLcom/facebook/ads/internal/adapters/i;)V");
    if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/component/a/d;-><init>(Landroid/content/Context;Lcom/facebook/ads/internal/h/f;Lcom/facebook/ads/internal/view/d$a;Landroid/view/View;Landroid/view/View;Landroid/view/View;ZLcom/facebook/ads/internal/adapters/i;)V")) {
      // With the SDK disabled the constructor leaves mediaStack null and adds no children, so later calls
      // that reach mediaStack must also be gated on the SDK check.
      return;
    }
    mediaStack = new MediaStack(context, mediaView);
    // Must run before mediaStack is added below, so the overlay already holds its media, rating and text
    // when it enters the layout.
    mediaStack.addTextViews(titleView, ratingView, getTextContainer(), hasRadialGradientBackground);

    RelativeLayout.LayoutParams ctaLayoutParams =
        new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.WRAP_CONTENT);
    ctaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // The margin comes from NativeLayout.margin, for example 32 px at density 2.0, or 0 if its
    // statics never ran.
    ctaLayoutParams.setMargins(margin, margin, margin, margin);
    // The button needs its layout params before the frame references its id with ABOVE.
    getCtaButton().setLayoutParams(ctaLayoutParams);

    FrameLayout frameLayout = new FrameLayout(context);
    RelativeLayout.LayoutParams frameLayoutParams =
        new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
            LayoutParams.FILL_PARENT);
    // Keeps the media frame from overlapping the bottom-pinned button.
    frameLayoutParams.addRule(RelativeLayout.ABOVE, getCtaButton().getId());
    frameLayout.setLayoutParams(frameLayoutParams);

    FrameLayout.LayoutParams mediaOverlayLayoutParams =
        new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    // The overlay is centred vertically in the frame above the button, with side margins only.
    mediaOverlayLayoutParams.gravity = Gravity.CENTER;
    mediaOverlayLayoutParams.setMargins(margin, 0, margin, 0);
    // mediaStack already holds its media, rating and text strip from addTextViews above.
    frameLayout.addView(mediaStack, mediaOverlayLayoutParams);

    if (frameLayout != null) {
      // The frame is added before the button, so the button is drawn on top where they meet.
      addView(frameLayout);
    }

    if (getCtaButton() != null) {
      addView(getCtaButton());
    }
  }

  // Logs the constructor call before delegating, since this(...) has to come first.
  private static StartTimeStats logAndGetStartTimeStats(String message) {
    Logger.d(message);
    return StartTimeStats.getInstance();
  }

  /**
   * This reads the system display metrics, not this view's context. The width is taken once, in
   * the orientation current at class load, and is never refreshed.
   */
  static void initStatics() {
    screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  @Override
  public void setAdContent(String imageUrl, String title, String subtitle,
      String callToActionText, String socialContext, double adRatio) {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/d;->a(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V");
    // When disabled, only the superclass binding runs; the media height is never applied.
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      super.setAdContent(imageUrl, title, subtitle, callToActionText, socialContext, adRatio);
      return;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.facebook.ads",
        "Lcom/facebook/ads/internal/view/component/a/d;->a(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V");
    setAdContentInCardLayoutUnmeasured(imageUrl, title, subtitle, callToActionText, socialContext, adRatio);
    startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/component/a/d;->a(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V");
  }

  @Override
  public boolean suppressesSponsored() {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/d;->a()Z");
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      // Returns false whether or not the SDK is enabled, since the wrapped method also returns
      // false.
      return false;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/component/a/d;->a()Z");
    boolean result = suppressesSponsoredUnmeasured();
    startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/component/a/d;->a()Z");
    return result;
  }

  @Override
  protected boolean isTextOverMedia() {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/d;->b()Z");
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      super.isTextOverMedia();
      // The superclass result is discarded; the disabled path always reports false.
      return false;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/component/a/d;->b()Z");
    boolean result = isTextOverMediaInCardLayoutUnmeasured();
    startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/component/a/d;->b()Z");
    return result;
  }

  @Override
  protected boolean isCtaOverMedia() {
    Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/component/a/d;->c()Z");
    if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
      // As in isTextOverMedia, the superclass result is dropped and the disabled path returns
      // false.
      super.isCtaOverMedia();
      return false;
    }
    StartTimeStats startTimeStats = StartTimeStats.getInstance();
    startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/component/a/d;->c()Z");
    boolean result = isCtaOverMediaInCardLayoutUnmeasured();
    startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/component/a/d;->c()Z");
    return result;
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

  /**
   * Returning false lets the superclass show Sponsored whenever the ratio is strictly between 0
   * and 1.
   */
  public boolean suppressesSponsoredUnmeasured() {
    return false;
  }

  public void setAdContentInCardLayoutUnmeasured(String imageUrl, String title, String subtitle,
      String callToActionText, String socialContext, double adRatio) {
    // The arguments pass through by position: the first lands in the superclass's title and the
    // fifth in its link. adRatio also drives the superclass's Sponsored check.
    super.setAdContent(imageUrl, title, subtitle, callToActionText, socialContext, adRatio);

    if (adRatio > 0) {
      // Media height is the usable width times the ratio. Example: screenWidth = 1080, margin = 24, adRatio = 0.5
      // gives (1080 - 48) * 0.5 = 516 pixels. A zero or negative ratio leaves the media's current
      // height untouched.
      int mediaHeight = (int) ((screenWidth - margin * 2) * adRatio);
      // mediaStack is set only by a constructor that ran with the SDK enabled. If both static
      // sizes were left at 0, the height computed above is 0.
      mediaStack.setMediaHeight(mediaHeight);
    }
  }

  /**
   * NativeLayout's constructor calls this through isTextOverMedia() before this class's
   * constructor body runs, so it must not read instance fields. false selects the title colors for
   * text off the media.
   */
  protected boolean isTextOverMediaInCardLayoutUnmeasured() {
    return false;
  }

  /**
   * This is reached from NativeLayout's constructor through isCtaOverMedia(), before mediaStack
   * exists. false gives the button its off-media accent color.
   */
  protected boolean isCtaOverMediaInCardLayoutUnmeasured() {
    return false;
  }
}
