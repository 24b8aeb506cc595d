package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.view.VideoView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Base for overlays bound to one video view at a time. bind(VideoView) binds it and unbind(VideoView) unbinds it, with the
 * hooks onBind() and onUnbind() running inside.
 */
public abstract class LayoutPlugin extends RelativeLayout implements VideoPlugin {
    /**
     * Non-null only between bind(VideoView) and unbind(VideoView).
     */
    @Nullable
    private VideoView videoView;

    /**
     * The context-only constructor uses the short super path and skips the match-parent setup done
     * below.
     */
    public LayoutPlugin(Context context) {
        // The StartTimeStats argument only selects the private overload. The log runs while the
        // argument is evaluated, before any superclass code.
        this(context, beginExecution("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/o;-><init>(Landroid/content/Context;)V"));
        // Closed after the whole delegated chain has run, even when no measurement was started.
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/b/o;-><init>(Landroid/content/Context;)V");
    }

    public LayoutPlugin(Context context, AttributeSet set, int defStyleAttr) {
        // Goes through the private four-argument constructor, which applies match-parent params
        // only when enabled.
        this(context, set, defStyleAttr, beginExecution("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/o;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/b/o;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Layout params are set only when the SDK is enabled. Otherwise the parent's defaults apply.
     */
    private LayoutPlugin(Context context, AttributeSet set, int defStyleAttr, StartTimeStats stats) {
        // The attribute set and style go straight to RelativeLayout, and a null set is accepted
        // there.
        super(context, set, defStyleAttr);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/o;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/o;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            return;
        }
        // MATCH_PARENT, so the overlay fills its container by default.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Measuring starts inside the super(...) argument because no statement may come before it.
     */
    private LayoutPlugin(Context context, StartTimeStats stats) {
        // Calls the one-argument RelativeLayout constructor, so no attribute set or style reaches
        // the parent.
        super(beginMeasure("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/o;-><init>(Landroid/content/Context;)V",
                "com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/o;-><init>(Landroid/content/Context;)V",
                context));
    }

    // Logs a constructor call before it delegates, since nothing may run ahead of this(...).
    private static StartTimeStats beginExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // Logs and starts measuring a constructor call, passing the value through to the delegated call.
    private static <T> T beginMeasure(String message, String measureKey, T value) {
        Logger.d(message);
        // The result is ignored. Measuring starts only while the SDK is enabled, but the caller's
        // stopMeasure runs regardless.
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        // Returns the value unchanged so this call can sit inside a super(...) or this(...)
        // argument.
        return value;
    }

    /**
     * Subclass hook that runs after binding. The base version does nothing.
     */
    protected void onBind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/o;->a()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/o;->a()V");
        // Empty in this class, so only logging and measuring happen here unless a subclass
        // overrides onBindUnmeasured().
        this.onBindUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/o;->a()V");
    }

    /**
     * When the SDK is disabled no binding happens, and getVideoView then returns a generated empty
     * object instead of the stored field.
     */
    @Override
    public void bind(VideoView videoView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/o;->a(Lcom/facebook/ads/internal/view/u;)V");
        // Returning here leaves the field untouched, so a previously bound view stays stored.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/b/o;->a(Lcom/facebook/ads/internal/view/u;)V");
        this.bindUnmeasured(videoView);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/o;->a(Lcom/facebook/ads/internal/view/u;)V");
    }

    protected void onUnbind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/o;->b()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/o;->b()V");
        this.onUnbindUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/o;->b()V");
    }

    @Override
    public void unbind(VideoView videoView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/o;->b(Lcom/facebook/ads/internal/view/u;)V");
        // Likewise, unbind does nothing while disabled, so the field and any subscriptions made by
        // subclasses stay as they were.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/b/o;->b(Lcom/facebook/ads/internal/view/u;)V");
        this.unbindUnmeasured(videoView);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/o;->b(Lcom/facebook/ads/internal/view/u;)V");
    }

    /**
     * This can be null before binding or after unbinding, so callers check it.
     */
    @Nullable
    protected VideoView getVideoView() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/o;->getVideoView()Lcom/facebook/ads/internal/view/u;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // Callers receive a placeholder here, not the bound view.
            return (VideoView) DexBridge.generateEmptyObject("Lcom/facebook/ads/internal/view/VideoView;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/b/o;->getVideoView()Lcom/facebook/ads/internal/view/u;");
        VideoView videoView = this.getVideoViewUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/o;->getVideoView()Lcom/facebook/ads/internal/view/u;");
        return videoView;
    }

    // While the SDK is disabled the view takes no space.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // setMeasuredDimension must be called when super.onMeasure is skipped. View.measure
            // throws an IllegalStateException otherwise.
            this.setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Empty hook. onBind() calls it only while the SDK is enabled.
     */
    protected void onBindUnmeasured() {
    }

    /**
     * The field is stored before onBind() runs, so subclass hooks can reach the video view through
     * getVideoView.
     */
    public void bindUnmeasured(VideoView videoView) {
        // Replaces any earlier bound view without unbinding it first.
        this.videoView = videoView;
        this.onBind();
    }

    protected void onUnbindUnmeasured() {
    }

    /**
     * onUnbind() runs while the view is still bound so hooks can unsubscribe; the field is cleared only
     * afterwards. The argument is not used.
     */
    public void unbindUnmeasured(VideoView videoView) {
        this.onUnbind();
        // Cleared after the hook, whichever view was passed in.
        this.videoView = null;
    }

    @Nullable
    protected VideoView getVideoViewUnmeasured() {
        return this.videoView;
    }
}
