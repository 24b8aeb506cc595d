/*
 * Builds the top bar of a video interstitial ad: a close control, a header with the page icon and
 * title, and an ad choices button whose popup opens the page's ad choices link. When the ad has a
 * close delay, the close button starts hidden and a circular progress view fills as the bound
 * video plays. Once progress reaches the delay or the video completes, the progress view fades out
 * and the close button fades in. setPageDetails sets the delay, bind subscribes to the video's
 * event bus, and the small listener classes act back on this view's package-private fields.
 */
package com.facebook.ads.internal.view.controls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.facebook.ads.internal.adapters.ColorScheme;
import com.facebook.ads.internal.adapters.PageAd;
import com.facebook.ads.internal.adapters.PageDetails;
import com.facebook.ads.internal.k.Icon;
import com.facebook.ads.internal.k.IconBitmaps;
import com.facebook.ads.internal.k.ViewUtils;
import com.facebook.ads.internal.view.VideoView;
import com.facebook.ads.internal.view.c.a.CompletedEvent;
import com.facebook.ads.internal.view.c.a.CompletedSubscriber;
import com.facebook.ads.internal.view.c.a.ProgressEvent;
import com.facebook.ads.internal.view.c.a.ProgressSubscriber;
import com.facebook.ads.internal.view.c.b.VideoPlugin;
import com.facebook.ads.internal.view.component.CircularProgressView;
import com.facebook.ads.internal.view.controls.AdHeaderView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialControlsView extends LinearLayout implements VideoPlugin {
    /**
     * Pixel sizes are computed once per process from the system display density in the static
     * block below. They stay 0 if the SDK check there fails.
     */
    private static float density = 0;
    private static int adChoicesSize = 0;
    private static int buttonSize = 0;
    private static int padding = 0;
    private static int margin = 0;
    private static int innerMargin = 0;
    private static int outerMargin = 0;

    static {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;-><clinit>()V");
            density = Resources.getSystem().getDisplayMetrics().density;
            // With density 2.0: adChoicesSize 80, buttonSize 88, padding 20 and margin 32. That
            // gives innerMargin 32 - 20 = 12 and outerMargin 64 - 20 = 44.
            adChoicesSize = (int) (40 * density);
            buttonSize = (int) (44 * density);
            padding = (int) (10 * density);
            margin = (int) (16 * density);
            innerMargin = margin - padding;
            outerMargin = margin * 2 - padding;
            startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;-><clinit>()V");
        }
    }
    private AdHeaderView infoView;
    /**
     * closeButton, adChoicesMenu and progressView are package-private so the listener and runnable
     * classes can reach them.
     */
    ImageView closeButton;
    PopupMenu adChoicesMenu;
    private ImageView adChoicesButton;
    CircularProgressView progressView;
    /**
     * Drives the countdown on each progress event from the bound video. It fills progressView as a
     * percent of the close delay, capped by the video length, and ends the countdown at 100%.
     */
    private ProgressSubscriber progressListener = new ProgressSubscriber() {
        @Override
        public void onEvent(ProgressEvent progressEvent) {
            // Returns early when no video is bound or no delay is set. It also returns once
            // progressView is no longer shown, which happens after the hide animation or when
            // there is no delay.
            if (videoView == null || durationSeconds == 0 || !progressView.isShown()) {
                return;
            }

            // The delay in ms is capped by the video duration, so a short video still completes
            // the countdown. Example: a 5 s delay, a 30000 ms video and position 2500 ms give 2500
            // / 5000 = 0.5, drawn as 50.
            float duration = Math.min(durationSeconds * 1000f, videoView.getDuration());
            float progress = (videoView.getCurrentPosition() / duration);
            progressView.setProgressWithAnimation(100 * progress);

            // To end the countdown: mark it done, start the fade swap, and stop listening so the
            // swap is not triggered again.
            if (progress >= 1) {
                countdownDone.set(true);
                showAnimated();
                videoView.getEventBus().unsubscribe(progressListener, visibilityListener);
            }
        }
    };

    /**
     * Ends the countdown early when the video completes before progress has reached the delay.
     */
    private CompletedSubscriber visibilityListener = new CompletedSubscriber() {
        @Override
        public void onEvent(CompletedEvent pauseEvent) {
            // The countdownDone check keeps this from repeating a swap that progressListener
            // already started.
            if (videoView == null || durationSeconds == 0 || !progressView.isShown() || countdownDone.get()) {
                return;
            }

            countdownDone.set(true);
            showAnimated();
            videoView.getEventBus().unsubscribe(progressListener, visibilityListener);
        }
    };

    /**
     * True when no countdown is pending. setPageDetails sets it when there is no delay, and either
     * listener sets it when the countdown ends. isCountingDown reads it.
     */
    private AtomicBoolean countdownDone = new AtomicBoolean(false);
    /**
     * Close delay in seconds, taken from the first page ad. It is 0 until setPageDetails runs,
     * which keeps both listeners inert.
     */
    private int durationSeconds = 0;
    /**
     * Set by bind and cleared by unbind. Both listeners check it for null before use.
     */
    @Nullable
    private VideoView videoView;
    /**
     * Receives close taps through CloseClickListener. While it is null, taps are ignored.
     */
    @Nullable
    ControlsListener controlsListener;

    /**
     * Passes the shared StartTimeStats instance so the private constructor can stop its
     * measurement on either exit path.
     */
    public InterstitialControlsView(Context context) {
        this(context, StartTimeStats.getInstance());
    }

    private InterstitialControlsView(Context context, StartTimeStats startTimeStats) {
        super(context);
        // one entry for each constructor
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;-><init>(Landroid/content/Context;)V");
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;-><init>(Landroid/content/Context;)V");

        // When the SDK is disabled, construction stops here and no child views are created or
        // added.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/b/b;-><init>(Landroid/content/Context;)V")) {
            startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;-><init>(Landroid/content/Context;)V");
            return;
        }

        // Children are laid out in a row, which is LinearLayout's default horizontal orientation,
        // and centred vertically.
        setGravity(Gravity.CENTER_VERTICAL);
        closeButton = new ImageView(context);
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setImageBitmap(IconBitmaps.bitmapOf(context, Icon.g));
        closeButton.setOnClickListener(new CloseClickListener(this));
        progressView = new CircularProgressView(context);
        progressView.setPadding(padding, padding, padding, padding);
        progressView.setProgress(0);
        LayoutParams closeButtonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins around the close/progress slot. At density 2.0 that is 12 px on the top, left
        // and bottom sides and 44 px on the right.
        closeButtonParams.setMargins(innerMargin, innerMargin, outerMargin, innerMargin);
        // closeButton and progressView share one buttonSize square in a FrameLayout, so they
        // overlap. progressView is added second and draws on top.
        LayoutParams closeButtonSubViewParams = new LayoutParams(buttonSize, buttonSize);
        FrameLayout closeButtonWrapper = new FrameLayout(context);
        if (closeButton != null) {
            closeButtonWrapper.addView(closeButton, closeButtonSubViewParams);
        }

        if (progressView != null) {
            closeButtonWrapper.addView(progressView, closeButtonSubViewParams);
        }

        if (closeButtonWrapper != null) {
            addView(closeButtonWrapper, closeButtonParams);
        }

        infoView = new AdHeaderView(context);
        // A width of zero with weight 1 makes the header take all the width left after the two
        // buttons.
        LayoutParams infoViewParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoViewParams.gravity = Gravity.CENTER;
        infoViewParams.weight = 1;
        if (infoView != null) {
            addView(infoView, infoViewParams);
        }

        adChoicesButton = new ImageView(context);
        adChoicesButton.setPadding(padding, padding, padding, padding);
        adChoicesButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adChoicesButton.setImageBitmap(IconBitmaps.bitmapOf(context, Icon.f));
        adChoicesButton.setOnClickListener(new AdChoicesClickListener(this));
        // The popup is anchored to the button and holds a single item. Any item click therefore
        // goes to the ad choices link once setPageDetails installs its handler.
        adChoicesMenu = new PopupMenu(context, adChoicesButton);
        adChoicesMenu.getMenu().add("Ad Choices");
        LayoutParams adChoicesParams = new LayoutParams(adChoicesSize, adChoicesSize);
        // No left margin and half a margin on the other sides, which is 16 px at density 2.0.
        adChoicesParams.setMargins(0, margin / 2, margin / 2, margin / 2);
        if (adChoicesButton != null) {
            addView(adChoicesButton, adChoicesParams);
        }

        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Posts the swap so the animators are built and started from the view's message queue on the
     * UI thread, even when called from a video event callback.
     */
    private void showAnimated() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->c()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->c()V");
        post(new ShowAnimationRunnable(this));
        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->c()V");
    }

    /**
     * Fades progressView from its current alpha to 0. HideAnimationListener then sets it GONE.
     */
    ObjectAnimator createHideAnimator() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->d()Landroid/animation/ObjectAnimator;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (ObjectAnimator)DexBridge.generateEmptyObject("Landroid/animation/ObjectAnimator;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->d()Landroid/animation/ObjectAnimator;");
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(progressView, "alpha", 0f);
        hideAnimator.addListener(new HideAnimationListener(this));
        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->d()Landroid/animation/ObjectAnimator;");
        return hideAnimator;
    }

    /**
     * Fades closeButton to alpha 1. ShowAnimationListener first makes it visible at alpha 0,
     * because setPageDetails left it GONE.
     */
    ObjectAnimator createShowAnimator() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->e()Landroid/animation/ObjectAnimator;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (ObjectAnimator)DexBridge.generateEmptyObject("Landroid/animation/ObjectAnimator;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->e()Landroid/animation/ObjectAnimator;");
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(closeButton, "alpha", 1f);
        showAnimator.addListener(new ShowAnimationListener(this));
        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->e()Landroid/animation/ObjectAnimator;");
        return showAnimator;
    }

    /**
     * Tints all three controls with the accent colour and sets the header title colour. Both
     * colours are chosen by fullSizeVideo.
     */
    public void setAdColors(ColorScheme adColorScheme, boolean fullSizeVideo) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->a(Lcom/facebook/ads/internal/adapters/i;Z)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->a(Lcom/facebook/ads/internal/adapters/i;Z)V");
        int barsColor = adColorScheme.getAccentColor(fullSizeVideo);
        infoView.setTextColors(adColorScheme.getTitleColor(fullSizeVideo), barsColor);
        adChoicesButton.setColorFilter(barsColor);
        closeButton.setColorFilter(barsColor);
        // The progress track uses the accent colour with alpha 77 of 255, about 30% opaque, and
        // the filled arc uses the full accent colour.
        progressView.setColors(ColorUtils.setAlphaComponent(barsColor, 77), barsColor);

        // Full-size video gets a gradient from translucent black at the top to transparent at the
        // bottom. Otherwise the background is fully transparent.
        if (fullSizeVideo) {
            GradientDrawable backgroundDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{0x96000000, 0});
            backgroundDrawable.setCornerRadius(0);
            ViewUtils.setBackground(this, backgroundDrawable);
        } else {
            ViewUtils.setBackgroundColor(this, 0);
        }
        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->a(Lcom/facebook/ads/internal/adapters/i;Z)V");
    }

    @Override
    public void bind(VideoView videoView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->a(Lcom/facebook/ads/internal/view/u;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->a(Lcom/facebook/ads/internal/view/u;)V");
        // Replaces any earlier video without unsubscribing from it. Callers should call unbind first
        // when switching videos.
        this.videoView = videoView;
        // Both listeners are registered on the video's event bus. They do nothing until
        // setPageDetails sets a nonzero delay.
        this.videoView.getEventBus().subscribe(progressListener, visibilityListener);
        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->a(Lcom/facebook/ads/internal/view/u;)V");
    }

    /**
     * True while a close delay is still pending. Returns false when the SDK is disabled.
     */
    public boolean isCountingDown() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->a()Z");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->a()Z");
        boolean isShowAdChoicesEnabled = !this.countdownDone.get();
        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->a()Z");
        return isShowAdChoicesEnabled;
    }

    /**
     * Closes the ad choices popup.
     */
    public void dismissAdChoices() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->b()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->b()V");
        this.adChoicesMenu.dismiss();
        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->b()V");
    }

    /**
     * Ignores its argument and unsubscribes from whichever video bind stored. A second call does
     * nothing, because videoView is then null.
     */
    @Override
    public void unbind(VideoView videoView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->b(Lcom/facebook/ads/internal/view/u;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->b(Lcom/facebook/ads/internal/view/u;)V");
        if (this.videoView != null) {
            this.videoView.getEventBus().unsubscribe(progressListener, visibilityListener);
            this.videoView = null;
        }
        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->b(Lcom/facebook/ads/internal/view/u;)V");
    }

    /**
     * With the SDK disabled, the bar measures 0 by 0 and takes no space in its parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Stores the listener that CloseClickListener notifies. Passing null clears it.
     */
    public void setInterstitialControlsListener(ControlsListener listener) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->setInterstitialControlsListener(Lcom/facebook/ads/internal/view/b/b$a;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->setInterstitialControlsListener(Lcom/facebook/ads/internal/view/b/b$a;)V");
        controlsListener = listener;
        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->setInterstitialControlsListener(Lcom/facebook/ads/internal/view/b/b$a;)V");
    }

    /**
     * Fills the header, installs the ad choices link handler and sets up the close delay. Call it
     * before the video plays, since both listeners stay inert while the delay is 0.
     */
    public void setPageDetails(PageDetails pageDetails) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/b;->setPageDetails(Lcom/facebook/ads/internal/adapters/u;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/b/b;->setPageDetails(Lcom/facebook/ads/internal/adapters/u;)V");
        infoView.bindIconAndTitle(pageDetails.getTitle(), pageDetails.getIconUrl());
        adChoicesMenu.setOnMenuItemClickListener(new AdChoicesItemClickListener(this, pageDetails));
        // Reads only the first entry of pageDetails.getAds(). An empty list throws here.
        durationSeconds = ((PageAd) pageDetails.getAds().get(0)).getCloseDelaySeconds();

        // A positive delay hides the close button until the countdown ends. A zero or negative
        // delay hides progress and leaves close visible, with the countdown already marked done.
        if (durationSeconds > 0) {
            closeButton.setVisibility(GONE);
            countdownDone.set(false);
        } else {
            progressView.setVisibility(GONE);
            countdownDone.set(true);
        }
        startTimeStats.stopMeasure("Lcom/facebook/ads/internal/view/b/b;->setPageDetails(Lcom/facebook/ads/internal/adapters/u;)V");
    }

    /**
     * Notified when the close button is tapped.
     */
    public interface ControlsListener {
        void onCloseClicked();
    }
}
