package com.facebook.ads.internal.view.c.b;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.h.Subscriber;
import com.facebook.ads.internal.view.VideoView;
import com.facebook.ads.internal.view.c.a.CompletedEvent;
import com.facebook.ads.internal.view.c.a.CompletedSubscriber;
import com.facebook.ads.internal.view.c.a.PausedEvent;
import com.facebook.ads.internal.view.c.a.PausedSubscriber;
import com.facebook.ads.internal.view.c.a.ProgressEvent;
import com.facebook.ads.internal.view.c.a.ProgressSubscriber;
import com.facebook.ads.internal.view.c.a.StartedEvent;
import com.facebook.ads.internal.view.c.a.StartedSubscriber;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Horizontal bar that follows video playback while bound to a VideoView. Positions arrive in ms
 * and are mapped onto a fixed 0..10000 progress scale, and the bar only ever moves forward until a
 * reset.
 */
public class ProgressBarPlugin extends RelativeLayout implements VideoPlugin {
    @Nullable
    private VideoView videoView;
    private ObjectAnimator animator;
    private ProgressBar progressBar;
    private Subscriber progressSubscriber = new ProgressSubscriber() {
        @Override
        public void onEvent(ProgressEvent event) {
            // Progress events re-sync the bar to the player's current duration and position.
            // Nothing happens once the view is detached (videoView == null).
            if (ProgressBarPlugin.videoViewOf(ProgressBarPlugin.this) != null) {
                ProgressBarPlugin.callUpdateProgress(ProgressBarPlugin.this, ProgressBarPlugin.videoViewOf(ProgressBarPlugin.this).getDuration(), ProgressBarPlugin.videoViewOf(ProgressBarPlugin.this).getCurrentPosition());
            }
        }
    };
    private Subscriber pausedSubscriber = new PausedSubscriber() {
        @Override
        public void onEvent(PausedEvent event) {
            // This event only stops the current animation. The bar stays where it was, and the
            // last accepted position is kept.
            ProgressBarPlugin.callCancelAnimation(ProgressBarPlugin.this);
        }
    };
    /**
     * A start event runs the same sync as a progress event. If playback restarts before a
     * CompletedEvent reset, positions at or below the last accepted one are ignored, so the bar
     * holds still until playback passes that point again.
     */
    private Subscriber startedSubscriber = new StartedSubscriber() {
        @Override
        public void onEvent(StartedEvent event) {
            if (ProgressBarPlugin.videoViewOf(ProgressBarPlugin.this) != null) {
                ProgressBarPlugin.callUpdateProgress(ProgressBarPlugin.this, ProgressBarPlugin.videoViewOf(ProgressBarPlugin.this).getDuration(), ProgressBarPlugin.videoViewOf(ProgressBarPlugin.this).getCurrentPosition());
            }
        }
    };
    private Subscriber completedSubscriber = new CompletedSubscriber() {
        @Override
        public void onEvent(CompletedEvent event) {
            // The reset only applies while attached to a player context.
            if (ProgressBarPlugin.videoViewOf(ProgressBarPlugin.this) != null) {
                ProgressBarPlugin.callResetProgress(ProgressBarPlugin.this);
            }
        }
    };
    /**
     * This holds the last position accepted, in ms. It starts at -1 so that a first update at
     * position 0 still passes the "< progress" check.
     */
    private AtomicInteger lastProgress = new AtomicInteger(-1);

    /**
     * The static call* helpers let the anonymous subscribers reach private members. Each one
     * returns early while the SDK is disabled; otherwise it times the delegated call under one
     * label. This one returns null when unbound or destroyed.
     */
    static VideoView videoViewOf(ProgressBarPlugin view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->a(Lcom/facebook/ads/internal/view/c/b/q;)Lcom/facebook/ads/internal/view/u;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // When the SDK is disabled, callers get a placeholder object rather than the real
            // context. Their null checks will therefore pass.
            return (VideoView) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/VideoView;");
        }
        // The same label string goes to startMeasure and stopMeasure, so the timing covers only
        // the delegated call.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->a(Lcom/facebook/ads/internal/view/c/b/q;)Lcom/facebook/ads/internal/view/u;");
        VideoView videoView = videoViewOfUnmeasured(view);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->a(Lcom/facebook/ads/internal/view/c/b/q;)Lcom/facebook/ads/internal/view/u;");
        return videoView;
    }

    /**
     * While the SDK is disabled this does nothing, so the bar neither moves nor animates.
     */
    static void callUpdateProgress(ProgressBarPlugin view, int duration, int progress) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->a(Lcom/facebook/ads/internal/view/c/b/q;II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->a(Lcom/facebook/ads/internal/view/c/b/q;II)V");
        callUpdateProgressUnmeasured(view, duration, progress);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->a(Lcom/facebook/ads/internal/view/c/b/q;II)V");
    }

    static void callCancelAnimation(ProgressBarPlugin view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->b(Lcom/facebook/ads/internal/view/c/b/q;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->b(Lcom/facebook/ads/internal/view/c/b/q;)V");
        callCancelAnimationUnmeasured(view);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->b(Lcom/facebook/ads/internal/view/c/b/q;)V");
    }

    static void callResetProgress(ProgressBarPlugin view) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->c(Lcom/facebook/ads/internal/view/c/b/q;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->c(Lcom/facebook/ads/internal/view/c/b/q;)V");
        callResetProgressUnmeasured(view);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->c(Lcom/facebook/ads/internal/view/c/b/q;)V");
    }

    /**
     * The Unmeasured variants skip the enabled check and the timing. They are the plain operations
     * the wrappers delegate to.
     */
    static VideoView videoViewOfUnmeasured(ProgressBarPlugin view) {
        return view.videoView;
    }

    static void callUpdateProgressUnmeasured(ProgressBarPlugin view, int duration, int progress) {
        view.updateProgress(duration, progress);
    }

    static void callCancelAnimationUnmeasured(ProgressBarPlugin view) {
        view.cancelAnimation();
    }

    static void callResetProgressUnmeasured(ProgressBarPlugin view) {
        view.resetProgress();
    }

    /**
     * Both arguments are in ms. See updateProgressUnmeasured for which values are accepted.
     */
    private void updateProgress(int duration, int progress) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->a(II)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->a(II)V");
        updateProgressUnmeasured(duration, progress);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->a(II)V");
    }

    /**
     * This does not touch event bus subscriptions; unbind(VideoView) removes them. After this
     * call, handlers find videoView null and return without work.
     */
    public void destroy() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->a()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->a()V");
        destroyUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->a()V");
    }

    /**
     * While the SDK is disabled nothing is subscribed, so none of the handlers ever fire.
     */
    @Override
    public void bind(VideoView videoView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->a(Lcom/facebook/ads/internal/view/u;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->a(Lcom/facebook/ads/internal/view/u;)V");
        bindUnmeasured(videoView);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->a(Lcom/facebook/ads/internal/view/u;)V");
    }

    /**
     * The subscribers are removed from the bus of the view passed here, so this expects the same
     * view that was given to bind.
     */
    @Override
    public void unbind(VideoView videoView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->b(Lcom/facebook/ads/internal/view/u;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->b(Lcom/facebook/ads/internal/view/u;)V");
        unbindUnmeasured(videoView);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->b(Lcom/facebook/ads/internal/view/u;)V");
    }

    /**
     * This assumes a non-null argument. A null view throws when its event bus is fetched, after
     * the field has already been set.
     */
    public void bindUnmeasured(VideoView videoView) {
        this.videoView = videoView;
        // Subscribing to the event bus needs the listeners, so videoView must be set first. The handlers
        // read videoView and skip their work while it is null.
        this.videoView.getEventBus().subscribe(this.pausedSubscriber, this.startedSubscriber, this.progressSubscriber, this.completedSubscriber);
    }

    public void unbindUnmeasured(VideoView videoView) {
        // Unsubscribing uses the passed view rather than the field. The field is cleared afterwards, so late
        // events see null and do nothing.
        videoView.getEventBus().unsubscribe(this.progressSubscriber, this.startedSubscriber, this.pausedSubscriber, this.completedSubscriber);
        this.videoView = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // A disabled SDK collapses the view to 0x0 so it takes no layout space.
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    // Logs the SafeDK execution entry and hands the measuring instance to the delegated constructor
    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    /**
     * The height is in pixels and the default colour is used. logExecution runs as an argument to
     * this(...), the only place code can run before delegation. stopMeasure then closes the timing
     * after construction.
     */
    public ProgressBarPlugin(Context context, int heightInPx) {
        this(context, heightInPx, logExecution("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;-><init>(Landroid/content/Context;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;-><init>(Landroid/content/Context;I)V");
    }

    /**
     * The height is in pixels and color is an ARGB int passed to setProgressBarColor.
     */
    public ProgressBarPlugin(Context context, int heightInPx, int color) {
        this(context, heightInPx, color, logExecution("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;-><init>(Landroid/content/Context;II)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;-><init>(Landroid/content/Context;II)V");
    }

    /**
     * The stats argument only separates this signature from the public one. Its value is never
     * read.
     */
    private ProgressBarPlugin(Context context, int heightInPx, StartTimeStats stats) {
        // This is the default bar colour used when no colour is given.
        this(context, heightInPx, -12549889);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;-><init>(Landroid/content/Context;I)V");
        DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/q;-><init>(Landroid/content/Context;I)V");
    }

    /**
     * Like the other private constructor, stats only selects this overload and is not read.
     */
    private ProgressBarPlugin(Context context, int heightInPx, int color, StartTimeStats stats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;-><init>(Landroid/content/Context;II)V");
        // If the SDK is disabled, construction stops here and progressBar stays null. Most methods then
        // return early through their own enabled checks.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/q;-><init>(Landroid/content/Context;II)V")) {
            return;
        }
        // The framework attribute is the horizontal progress bar style, which gives a flat bar
        // rather than a spinner.
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar fills the parent's width (MATCH_PARENT) at the requested pixel height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightInPx);
        this.progressBar.setLayoutParams(layoutParams);
        // The colour has to be applied before the bar is added, so that it draws with the custom
        // layer drawable from the start.
        setProgressBarColor(color);
        // This maximum must stay equal to the 10000 scale used in updateProgressUnmeasured.
        // Otherwise the animated values would no longer span the full bar.
        this.progressBar.setMax(10000);
        if (this.progressBar != null) {
            addView(this.progressBar);
        }
    }

    /**
     * This replaces the whole progress drawable, so it can be called again to recolour. It needs
     * progressBar to be non-null, which excludes construction with the SDK disabled and use after
     * destroy().
     */
    public void setProgressBarColor(int color) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->setProgressBarColor(I)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->setProgressBarColor(I)V");
        setProgressBarColorUnmeasured(color);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->setProgressBarColor(I)V");
    }

    /**
     * A position is accepted only if it is strictly later than the last accepted one and strictly
     * before the end. With duration 12000, a position of 12000 or more is ignored, and the bar
     * stays where the last animation left it.
     */
    private void updateProgressUnmeasured(int durationInMsec, int progressInMsec) {
        // Any running animation is cancelled first, so a new update never competes with an older
        // animator on the same "progress" property.
        cancelAnimation();
        // Only move forward, animating towards the position expected 250 ms later
        if (this.lastProgress.get() < progressInMsec && durationInMsec > progressInMsec) {
            // Progress is kept in a 0..10000 range (setMax(10000)), so each value is the fraction
            // of the duration in hundredths of a percent. Example: progress 3000 ms of 12000 ms
            // gives 3000*10000/12000 = 2500. The check above guarantees durationInMsec >
            // progressInMsec >= 0, so there is no division by zero. The products are longs, as
            // progressInMsec * 10000 overflows int above about 214748 ms.
            int progressPercentage = (int) ((progressInMsec * 10000L) / durationInMsec);
            // The end point is clamped to the duration so the bar never runs past 10000. Example:
            // progress 11900 of 12000 targets min(12150, 12000) = 12000, which is 10000.
            int maxProgressPercentage = (int) ((Math.min(progressInMsec + 250, durationInMsec) * 10000L) / durationInMsec);
            // The animator drives ProgressBar's "progress" property via setProgress and holds the
            // bar as its target until cancelAnimationUnmeasured clears it.
            this.animator = ObjectAnimator.ofInt(this.progressBar, "progress", progressPercentage, maxProgressPercentage);
            // The animation time matches the span being animated: 250 ms normally, less near the
            // end. With the example above, min(250, 12000 - 11900) = 100 ms.
            this.animator.setDuration(Math.min(250, durationInMsec - progressInMsec));
            // With linear timing the fill moves at a constant speed within each 250 ms segment, so
            // segments started by successive updates join without easing jumps.
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.start();
            // This records the last accepted position. The check above then ignores updates that
            // are not strictly later, so a repeated or earlier event cannot move the bar
            // backwards. The only way back is resetProgress(), which resets this value to 0.
            this.lastProgress.set(progressInMsec);
        }
    }

    public void destroyUnmeasured() {
        // The animation is stopped before progressBar is cleared, because the cancel step touches progressBar.
        cancelAnimation();
        this.progressBar = null;
        this.videoView = null;
    }

    /**
     * This wrapper returns early while the SDK is disabled, and then any running animation keeps
     * going.
     */
    private void cancelAnimation() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->b()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->b()V");
        cancelAnimationUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->b()V");
    }

    /**
     * This is only reached from the CompletedEvent handler, and only while a view is bound.
     */
    private void resetProgress() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/q;->c()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/q;->c()V");
        resetProgressUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/q;->c()V");
    }

    private void resetProgressUnmeasured() {
        cancelAnimation();
        // A zero-length animation from 0 to 0 sets the bar to empty through the same animator path
        // as normal updates. Using it keeps cancelAnimation()'s cancel logic able to stop it.
        this.animator = ObjectAnimator.ofInt(this.progressBar, "progress", 0, 0);
        this.animator.setDuration(0L);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.start();
        // Resetting to 0 (not -1) means a following update at exactly 0 ms is ignored, while any
        // later position is accepted.
        this.lastProgress.set(0);
    }

    private void cancelAnimationUnmeasured() {
        // The guard makes cancelling idempotent: calling it with no animation running does
        // nothing. setTarget(null) drops the animator's reference to the ProgressBar.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator.setTarget(null);
            this.animator = null;
            // This assumes progressBar is still non-null whenever an animator exists. destroy() nulls progressBar only after
            // cancelling, and that order must be kept.
            this.progressBar.clearAnimation();
        }
    }

    /**
     * The three layers follow the order and ids ProgressBar looks up: background, secondary
     * progress, progress. The last layer draws on top.
     */
    public void setProgressBarColorUnmeasured(int color) {
        // The background and secondary layers are transparent, so only the played portion is
        // visible.
        ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
        ColorDrawable secondaryProgressDrawable = new ColorDrawable(Color.TRANSPARENT);
        ColorDrawable progressColorDrawable = new ColorDrawable(color);
        // The scale drawable is anchored at the start edge with full horizontal scaling, so its
        // level (set by ProgressBar from progress) fills the bar from the left. A negative
        // vertical scale leaves the height unscaled.
        ScaleDrawable progressDrawable = new ScaleDrawable(progressColorDrawable, Gravity.START, 1.0f, -1.0f);
        // The progress layer is last, so it draws over the two transparent layers.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondaryProgressDrawable, progressDrawable});
        // These framework ids (background, secondaryProgress, progress) let ProgressBar find each
        // layer. Without them, it would not drive the level of the progress layer.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        this.progressBar.setProgressDrawable(layerDrawable);
    }
}
