package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.media.AudioManager;

import com.facebook.ads.internal.view.c.a.CompletedEvent;
import com.facebook.ads.internal.view.c.a.CompletedSubscriber;
import com.facebook.ads.internal.view.c.a.PausedEvent;
import com.facebook.ads.internal.view.c.a.PausedSubscriber;
import com.facebook.ads.internal.view.c.a.StartedEvent;
import com.facebook.ads.internal.view.c.a.StartedSubscriber;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Manages audio focus for the video view.
 */
public class AudioFocusPlugin
    extends LayoutPlugin
    implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Held weakly so the reference kept here does not keep the listener alive by itself. It stays
     * null until the first play event creates a listener.
     */
    private WeakReference<AudioManager.OnAudioFocusChangeListener> focusListenerRef = null;

    /**
     * On pause, focus is given up using the listener instance that requested it. If the reference
     * is null or already cleared, null is passed instead.
     */
    private CompletedSubscriber pauseListener =
        new CompletedSubscriber() {
            // The AudioManager comes from the application context, as in the play listener, so the
            // request and this abandon reach the same system service.
            @Override
            public void onEvent(CompletedEvent event) {
                ((AudioManager) getContext().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(getFocusListenerRef(AudioFocusPlugin.this) == null ? null : getFocusListenerRef(AudioFocusPlugin.this).get());
            }
        };

    /**
     * Stop gives up focus the same way pause does.
     */
    private PausedSubscriber stopListener =
        new PausedSubscriber() {
            // If the weak reference was cleared between the null check and get(), null is passed
            // to abandonAudioFocus, as when no listener was ever stored.
            @Override
            public void onEvent(PausedEvent event) {
                ((AudioManager) getContext().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(getFocusListenerRef(AudioFocusPlugin.this) == null ? null : getFocusListenerRef(AudioFocusPlugin.this).get());
            }
        };

    /**
     * Every StartedEvent requests AUDIOFOCUS_GAIN on STREAM_MUSIC again, even when this plugin
     * already holds focus.
     */
    private StartedSubscriber playListener =
        new StartedSubscriber() {
            @Override
            public void onEvent(StartedEvent event) {
                // A new listener is built only when none exists or the old one was collected.
                // Repeated play events then reuse one instance, so the later abandon call matches
                // the request.
                if (getFocusListenerRef(AudioFocusPlugin.this) == null || getFocusListenerRef(AudioFocusPlugin.this).get() == null) {
                    // The return value of setFocusListenerRef is ignored. The request below reads
                    // the listener back through getFocusListenerRef instead of keeping it in a
                    // local variable.
                    setFocusListenerRef(AudioFocusPlugin.this,
                        new WeakReference<AudioManager.OnAudioFocusChangeListener>(
                            new AudioManager.OnAudioFocusChangeListener() {
                                // This inner listener is the one passed to requestAudioFocus, so
                                // focus changes from that request arrive here rather than in the
                                // plugin's own onAudioFocusChange.
                                @Override
                                public void onAudioFocusChange(int focusChange) {
                                    // Values of zero or below mean audio focus was lost.
                                    if (getVideoView() != null && focusChange <= 0) {
                                        // Any focus loss passes false to the video view's pause(), the
                                        // same as handleAudioFocusChange.
                                        getVideoView().pause(false);
                                    }
                                }
                            }));
                }
                ((AudioManager) getContext().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(
                        getFocusListenerRef(AudioFocusPlugin.this).get(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        };

    /**
     * The measurement started for this constructor is stopped only after the whole superclass
     * constructor chain has returned.
     */
    public AudioFocusPlugin(Context context) {
        // Java requires the super call to come first, so logging and measurement start inside the
        // argument expression, before the superclass constructor runs.
        super(beginConstruction(context));
        // Ends the measurement begun in beginConstruction. This runs only after the superclass
        // constructor has finished.
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/b/b;-><init>(Landroid/content/Context;)V");
    }

    // Logs the construction and starts its measurement before the superclass constructor runs.
    private static Context beginConstruction(Context context) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/b;-><init>(Landroid/content/Context;)V");
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/b;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/b;-><init>(Landroid/content/Context;)V");
        return context;
    }

    /**
     * This static accessor lets the anonymous listeners read the field. Every call logs once, and
     * the listeners call it twice per event, so each abandon logs twice.
     */
    @SuppressWarnings("unchecked")
    static WeakReference<AudioManager.OnAudioFocusChangeListener> getFocusListenerRef(AudioFocusPlugin plugin) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/b;->a(Lcom/facebook/ads/internal/view/c/b/b;)Ljava/lang/ref/WeakReference;");
        // While the SDK is disabled the field is never read, and the value from
        // generateEmptyObject is returned instead.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (WeakReference<AudioManager.OnAudioFocusChangeListener>) DexBridge.generateEmptyObject("Ljava/lang/ref/WeakReference;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
            "Lcom/facebook/ads/internal/view/c/b/b;->a(Lcom/facebook/ads/internal/view/c/b/b;)Ljava/lang/ref/WeakReference;");
        // The real read happens between startMeasure and stopMeasure, so only the field access is
        // timed.
        WeakReference<AudioManager.OnAudioFocusChangeListener> reference = readFocusListenerRef(plugin);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/b;->a(Lcom/facebook/ads/internal/view/c/b/b;)Ljava/lang/ref/WeakReference;");
        return reference;
    }

    /**
     * This static accessor lets the anonymous listeners write the field. When enabled it returns
     * the stored reference, which is the same one passed in.
     */
    @SuppressWarnings("unchecked")
    static WeakReference<AudioManager.OnAudioFocusChangeListener> setFocusListenerRef(AudioFocusPlugin plugin,
            WeakReference<AudioManager.OnAudioFocusChangeListener> reference) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/b;->a(Lcom/facebook/ads/internal/view/c/b/b;Ljava/lang/ref/WeakReference;)Ljava/lang/ref/WeakReference;");
        // While the SDK is disabled the field is left unchanged, and the value from
        // generateEmptyObject is returned instead of the given reference.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return (WeakReference<AudioManager.OnAudioFocusChangeListener>) DexBridge.generateEmptyObject("Ljava/lang/ref/WeakReference;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
            "Lcom/facebook/ads/internal/view/c/b/b;->a(Lcom/facebook/ads/internal/view/c/b/b;Ljava/lang/ref/WeakReference;)Ljava/lang/ref/WeakReference;");
        WeakReference<AudioManager.OnAudioFocusChangeListener> stored = writeFocusListenerRef(plugin, reference);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/b;->a(Lcom/facebook/ads/internal/view/c/b/b;Ljava/lang/ref/WeakReference;)Ljava/lang/ref/WeakReference;");
        return stored;
    }

    /**
     * This is a plain field read with no SDK check and no measurement. The checked path is
     * getFocusListenerRef.
     */
    static WeakReference<AudioManager.OnAudioFocusChangeListener> readFocusListenerRef(AudioFocusPlugin plugin) {
        return plugin.focusListenerRef;
    }

    /**
     * The argument is returned so that setFocusListenerRef can hand it back to its caller.
     */
    static WeakReference<AudioManager.OnAudioFocusChangeListener> writeFocusListenerRef(AudioFocusPlugin plugin,
            WeakReference<AudioManager.OnAudioFocusChangeListener> reference) {
        plugin.focusListenerRef = reference;
        return reference;
    }

    /**
     * super.onBind() runs exactly once on either path: directly when disabled, or inside
     * registerEventListeners when enabled.
     */
    @Override
    protected void onBind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/b;->a()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // When disabled, only the superclass behaviour runs and no listeners are subscribed to
            // the event bus.
            super.onBind();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/b;->a()V");
        registerEventListeners();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/b;->a()V");
    }

    /**
     * super.onUnbind() runs exactly once on either path, the enabled one through
     * unregisterEventListeners.
     */
    @Override
    protected void onUnbind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/b;->b()V");
        // When disabled, only the superclass behaviour runs, which matches the disabled path of
        // onBind().
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onUnbind();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/b;->b()V");
        unregisterEventListeners();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/b;->b()V");
    }

    /**
     * The play listener requests focus with its own inner listener, not with this plugin, so that
     * request's focus changes are not delivered through this method.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/b;->onAudioFocusChange(I)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            // When disabled, focus changes are ignored completely.
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/b;->onAudioFocusChange(I)V");
        handleAudioFocusChange(focusChange);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/b;->onAudioFocusChange(I)V");
    }

    /**
     * super.onDetachedFromWindow() runs once on both paths. Only the enabled path abandons audio
     * focus before it.
     */
    @Override
    protected void onDetachedFromWindow() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/b;->onDetachedFromWindow()V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onDetachedFromWindow();
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/b;->onDetachedFromWindow()V");
        // releaseAudioFocus already calls super.onDetachedFromWindow. This path must not call it a
        // second time.
        releaseAudioFocus();
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/b;->onDetachedFromWindow()V");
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

    /**
     * The superclass onBind() runs first, then the play, pause and stop listeners subscribe.
     * unregisterEventListeners undoes these steps in reverse order.
     */
    protected void registerEventListeners() {
        super.onBind();
        if (getVideoView() != null) {
            // With no video view at bind time nothing is subscribed, and this method makes no
            // later attempt.
            getVideoView().getEventBus().subscribe(playListener, pauseListener, stopListener);
        }
    }

    /**
     * Listeners are removed before super.onUnbind(), which mirrors registerEventListeners.
     */
    protected void unregisterEventListeners() {
        if (getVideoView() != null) {
            getVideoView().getEventBus().unsubscribe(stopListener, pauseListener, playListener);
        }
        super.onUnbind();
    }

    /**
     * Android's focus-loss codes are all negative: -1 for loss, -2 for transient loss and -3 for
     * transient loss with ducking. Gain is positive, so focusChange <= 0 catches every kind of loss.
     */
    public void handleAudioFocusChange(int focusChange) {
        // Values of zero or below mean audio focus was lost.
        if (getVideoView() != null && focusChange <= 0) {
            getVideoView().pause(false);
        }
    }

    /**
     * Focus is abandoned with the stored listener, or with null if none is stored, before the
     * superclass detach logic runs.
     */
    protected void releaseAudioFocus() {
        ((AudioManager) getContext().getApplicationContext()
            .getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListenerRef == null ? null : focusListenerRef.get());
        // releaseAudioFocus reads focusListenerRef directly and skips the SDK check in
        // getFocusListenerRef. onDetachedFromWindow calls it only after making its own check.
        super.onDetachedFromWindow();
    }
}
