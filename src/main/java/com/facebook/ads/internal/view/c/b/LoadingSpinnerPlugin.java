package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.facebook.ads.internal.h.Subscriber;
import com.facebook.ads.internal.view.c.a.PreparedEvent;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Overlay that shows a centred spinner while attached and hides itself once the video bus delivers
 * a PreparedEvent.
 */
public class LoadingSpinnerPlugin extends LayoutPlugin {
    /**
     * Subscriber for PreparedEvents. It is registered in the attach step and removed in the detach step,
     * so it never outlives the attached video view.
     */
    private Subscriber<PreparedEvent> preparedSubscriber = new Subscriber<PreparedEvent>() {
        // The returned class is how the bus routes PreparedEvents here, so it must match onEvent's
        // parameter type.
        @Override
        public Class<PreparedEvent> getEventClass() {
            return PreparedEvent.class;
        }

        @Override
        public void onEvent(PreparedEvent event) {
            // One PreparedEvent hides the spinner for the rest of this attachment; only a later attach
            // makes it visible again.
            LoadingSpinnerPlugin.this.setVisibility(GONE);
        }
    };

    /**
     * Public constructors log first, then delegate through the private chain, and close the
     * measurement only after the whole chain has run.
     */
    public LoadingSpinnerPlugin(Context context) {
        // The context-only chain passes through the two- and three-argument public constructors.
        // Their log lines and stopMeasure calls therefore also run, inner ones first.
        this(context, beginExecution("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;)V");
    }

    public LoadingSpinnerPlugin(Context context, AttributeSet set) {
        // The private (Context, AttributeSet, StartTimeStats) constructor then calls the
        // three-argument public one with defStyleAttr 0.
        this(context, set, beginExecution("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public LoadingSpinnerPlugin(Context context, AttributeSet set, int defStyleAttr) {
        this(context, set, defStyleAttr, beginExecution("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * All constructors end here. The spinner is built only while the SDK is enabled, so a disabled
     * instance is an empty layout.
     */
    private LoadingSpinnerPlugin(Context context, AttributeSet set, int defStyleAttr, StartTimeStats stats) {
        // The base constructor gives this layout match-parent params while the SDK is enabled, so
        // the centred spinner sits in the middle of the container.
        super(context, set, defStyleAttr);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        // Returning early leaves no child at all. Later code must not assume the progress bar
        // exists.
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            return;
        }
        // 40 dp becomes pixels here; for example, a density of 2.0 gives 80 px
        // square.
        int size = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, this.getResources().getDisplayMetrics());
        ProgressBar progressBar = new ProgressBar(this.getContext());
        // Indeterminate, so it animates with no progress value to update.
        progressBar.setIndeterminate(true);
        // Opaque white; SRC_IN tints the spinner graphic while keeping
        // its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        LayoutParams params = new LayoutParams(size, size);
        // Centred in this layout regardless of the spinner's pixel size.
        params.addRule(CENTER_IN_PARENT);
        if(progressBar != null) {
            this.addView(progressBar, params);
        }

    }

    /**
     * The attribute-set path starts measuring inside the argument expression, because nothing can
     * run before this(...).
     */
    private LoadingSpinnerPlugin(Context context, AttributeSet set, StartTimeStats stats) {
        // defStyleAttr 0 means no default style attribute is looked up.
        this(beginMeasure("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                context), set, 0);
    }

    /**
     * The context-only path adds a null attribute set and continues down the same chain.
     */
    private LoadingSpinnerPlugin(Context context, StartTimeStats stats) {
        // Resolves to the public (Context, AttributeSet) constructor, not to a private one.
        this(beginMeasure("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;)V",
                "com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/k;-><init>(Landroid/content/Context;)V",
                context), (AttributeSet)null);
    }

    // Logs a constructor call before it delegates, since nothing may run ahead of this(...).
    private static StartTimeStats beginExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // Logs and starts measuring a constructor call, passing the value through to the delegated call.
    private static <T> T beginMeasure(String message, String measureKey, T value) {
        Logger.d(message);
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return value;
    }

    /**
     * When the SDK is disabled, only the base step runs: the view is not made visible and no
     * subscriber is registered.
     */
    @Override
    protected void onBind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/k;->a()V");
        // onUnbind mirrors onBind, so a disabled SDK skips both the subscribe and the unsubscribe.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // The base hook checks the same flag, so here it only logs.
            super.onBind();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/k;->a()V");
        this.onBindInLoadingSpinnerPluginUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/k;->a()V");
    }

    @Override
    protected void onUnbind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/k;->b()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // The same holds for unbind: the base hook only logs when disabled.
            super.onUnbind();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/k;->b()V");
        this.onUnbindInLoadingSpinnerPluginUnmeasured();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/k;->b()V");
    }

    // While the SDK is disabled the view takes no space.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The base step runs first, then the spinner shows and listens. A null video view leaves it
     * visible with no event that can hide it.
     */
    protected void onBindInLoadingSpinnerPluginUnmeasured() {
        super.onBind();
        // Set visible on every bind, undoing the GONE left by a PreparedEvent during an earlier
        // binding.
        this.setVisibility(VISIBLE);
        if(this.getVideoView() != null) {
            // With no video view, no subscriber is registered, and the matching unsubscribe is
            // skipped too.
            this.getVideoView().getEventBus().subscribe(this.preparedSubscriber);
        }

    }

    /**
     * Unsubscribing comes before hiding and the base step, because the base detach clears the
     * video view that this lookup needs.
     */
    protected void onUnbindInLoadingSpinnerPluginUnmeasured() {
        if(this.getVideoView() != null) {
            // This is the same instance that was subscribed in bind, so the bus can match it.
            this.getVideoView().getEventBus().unsubscribe(this.preparedSubscriber);
        }

        // Hiding here covers the case where no PreparedEvent arrived during the attachment.
        this.setVisibility(GONE);
        // The base hook runs last, after this class has stopped listening.
        super.onUnbind();
    }
}
