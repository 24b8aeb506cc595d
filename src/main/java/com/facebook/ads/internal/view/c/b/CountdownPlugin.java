package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.widget.TextView;

import com.facebook.ads.internal.h.Subscriber;
import com.facebook.ads.internal.view.c.a.ProgressEvent;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

/**
 * Shows the remaining playback time in a child TextView, optionally placed inside a text template,
 * and refreshes it on each ProgressEvent.
 */
public class CountdownPlugin extends LayoutPlugin {

    private TextView countdownView;
    private String template;

    /**
     * Each ProgressEvent refreshes the countdown text from the video view's current duration and
     * position.
     */
    private Subscriber<ProgressEvent> countdownListener =
        new Subscriber<ProgressEvent>() {
            // Reports ProgressEvent as the event type this subscriber handles.
            @Override
            public Class<ProgressEvent> getEventClass() {
                return ProgressEvent.class;
            }

            @Override
            public void onEvent(ProgressEvent event) {
                // With no video view the event is dropped, and the text keeps its last value.
                if (getVideoView() != null) {
                    // Remaining time is the duration minus the position. For example, 30000 -
                    // 12500 = 17500 ms, which shows as "00:17".
                    long remainingTime =
                        getVideoView().getDuration() - getVideoView()
                        .getCurrentPosition();
                    // Both countdownViewOf and formatTimeFor check the SDK. When it is disabled,
                    // the text goes to a detached TextView and has no visible effect.
                    countdownViewOf(CountdownPlugin.this).setText(formatTimeFor(CountdownPlugin.this, remainingTime));
                }
            }
        };

    /**
     * beginConstruction is evaluated as an argument, so it runs before super(context) in the
     * private constructor. The measurement it starts is stopped after that constructor returns.
     */
    public CountdownPlugin(Context context, String template) {
        this(context, template, beginConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/b/c;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
    }

    /**
     * The SDK check runs before super(context) through the public constructor's argument. When it
     * is disabled, countdownView and template stay null and no child view is added.
     */
    private CountdownPlugin(Context context, String template, boolean sdkEnabled) {
        // The super call must come first, so the SDK result is computed by the caller and passed
        // in as sdkEnabled.
        super(context);
        if (!sdkEnabled) {
            return;
        }
        countdownView = new TextView(context);
        this.template = template;

        if (countdownView != null) {
            addView(countdownView);
        }
    }

    // Logs the construction and starts its measurement; tells whether the SDK is enabled.
    private static boolean beginConstruction() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/c;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/c;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        // The value from startMeasureIfSDKEnabled serves as the enabled flag for the private
        // constructor.
        return DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/c;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
    }

    /**
     * This static accessor lets the anonymous listener reach countdownView.
     */
    static TextView countdownViewOf(CountdownPlugin plugin) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/c;->a(Lcom/facebook/ads/internal/view/c/b/c;)Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // When disabled, a new TextView that is never attached is returned, so setText on it
            // changes nothing on screen.
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
            "Lcom/facebook/ads/internal/view/c/b/c;->a(Lcom/facebook/ads/internal/view/c/b/c;)Landroid/widget/TextView;");
        TextView view = readCountdownView(plugin);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/c;->a(Lcom/facebook/ads/internal/view/c/b/c;)Landroid/widget/TextView;");
        return view;
    }

    private String formatTime(long millis) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/c;->a(J)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/c;->a(J)Ljava/lang/String;");
        String time = buildTimeText(millis);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/c;->a(J)Ljava/lang/String;");
        return time;
    }

    /**
     * When the SDK is enabled, formatTimeFor and formatTime each run a measurement, and the inner
     * one is nested inside the outer.
     */
    static String formatTimeFor(CountdownPlugin plugin, long millis) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/c;->a(Lcom/facebook/ads/internal/view/c/b/c;J)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
            "Lcom/facebook/ads/internal/view/c/b/c;->a(Lcom/facebook/ads/internal/view/c/b/c;J)Ljava/lang/String;");
        String time = callFormatTime(plugin, millis);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/c;->a(Lcom/facebook/ads/internal/view/c/b/c;J)Ljava/lang/String;");
        return time;
    }

    static String callFormatTime(CountdownPlugin plugin, long millis) {
        return plugin.formatTime(millis);
    }

    static TextView readCountdownView(CountdownPlugin plugin) {
        return plugin.countdownView;
    }

    /**
     * template must be non-null. A null template makes isEmpty() throw here for any positive time.
     * Zero or negative times return before the template is read.
     */
    private String buildTimeText(long millis) {
        // Zero or negative time, such as a position past the duration, shows "00:00" without
        // reading the template.
        if (millis <= 0) {
            return "00:00";
        }

        // Minutes are not wrapped at 60, so 3725000 ms gives "62:05". Seconds are taken from the
        // remainder below one minute and truncated, so 17999 ms gives 17.
        long minute = TimeUnit.MILLISECONDS.toMinutes(millis);
        long second = TimeUnit.MILLISECONDS.toSeconds(millis % 60000);

        String time = "";
        // An empty template shows the bare mm:ss time. Otherwise every "{{REMAINING_TIME}}" is
        // replaced, and a template without the placeholder is shown unchanged.
        if (template.isEmpty()) {
            // %02d pads only to two digits and does not truncate, so 6000000 ms (100 minutes)
            // shows as "100:00".
            time = String.format("%02d:%02d", minute, second);
        } else {
            time = template.replace("{{REMAINING_TIME}}", String.format("%02d:%02d", minute, second));
        }

        return time;
    }

    /**
     * super.onBind() runs exactly once on either path, the enabled one through
     * registerCountdownListener.
     */
    @Override
    protected void onBind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/c;->a()V");
        // When disabled, only the superclass behaviour runs and the countdown listener is not
        // subscribed.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onBind();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/c;->a()V");
        registerCountdownListener();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/c;->a()V");
    }

    /**
     * super.onUnbind() runs exactly once on either path, the enabled one through
     * unregisterCountdownListener.
     */
    @Override
    protected void onUnbind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/c;->b()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onUnbind();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/c;->b()V");
        unregisterCountdownListener();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/c;->b()V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes no space while the SDK is disabled.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void registerCountdownListener() {
        // The superclass onBind() runs before subscribing, and unregisterCountdownListener reverses
        // this order.
        super.onBind();
        if (getVideoView() != null) {
            getVideoView().getEventBus().subscribe(countdownListener);
        }
    }

    /**
     * The listener is removed before super.onUnbind(), the reverse of registerCountdownListener.
     */
    protected void unregisterCountdownListener() {
        if (getVideoView() != null) {
            getVideoView().getEventBus().unsubscribe(countdownListener);
        }
        super.onUnbind();
    }

    /**
     * No null check is made here. setCountdownTextColor returns early when the SDK is disabled,
     * which is the case where countdownView is null.
     */
    public void applyCountdownTextColor(int color) {
        countdownView.setTextColor(color);
    }

    /**
     * When the SDK is disabled the color is dropped and not stored, so enabling the SDK later does
     * not apply it.
     */
    public void setCountdownTextColor(int color) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/c;->setCountdownTextColor(I)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/c;->setCountdownTextColor(I)V");
        applyCountdownTextColor(color);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/c;->setCountdownTextColor(I)V");
    }

}
