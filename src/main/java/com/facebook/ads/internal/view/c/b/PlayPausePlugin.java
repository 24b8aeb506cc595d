package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.VideoStartReason;
import com.facebook.ads.internal.view.VideoView;
import com.facebook.ads.internal.view.c.a.CompletedEvent;
import com.facebook.ads.internal.view.c.a.CompletedSubscriber;
import com.facebook.ads.internal.view.c.a.PausedEvent;
import com.facebook.ads.internal.view.c.a.PausedSubscriber;
import com.facebook.ads.internal.view.c.a.PreparedEvent;
import com.facebook.ads.internal.view.c.a.PreparedSubscriber;
import com.facebook.ads.internal.view.c.a.StartedEvent;
import com.facebook.ads.internal.view.c.a.StartedSubscriber;
import com.facebook.ads.internal.view.c.c.PlayerState;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Play/pause control over the video: the toggle reflects playback events, and a tap on the control
 * or the view starts or pauses the video.
 */
public class PlayPausePlugin extends LayoutPlugin implements View.OnTouchListener {
    private PausedSubscriber pausedSubscriber = new PausedSubscriber() {
        @Override
        public void onEvent(PausedEvent event) {
            // A PausedEvent marks the toggle checked; StartedEvent marks it unchecked and CompletedEvent marks it checked
            // again.
            PlayPausePlugin.this.glyph.setChecked(true);
        }
    };
    private StartedSubscriber startedSubscriber = new StartedSubscriber() {
        @Override
        public void onEvent(StartedEvent event) {
            PlayPausePlugin.this.glyph.setChecked(false);
        }
    };
    private CompletedSubscriber completedSubscriber = new CompletedSubscriber() {
        @Override
        public void onEvent(CompletedEvent event) {
            PlayPausePlugin.this.glyph.setChecked(true);
        }
    };
    private PreparedSubscriber preparedSubscriber = new PreparedSubscriber() {
        @Override
        public void onEvent(PreparedEvent event) {
            // This view starts GONE and is shown only once a PreparedEvent arrives.
            PlayPausePlugin.this.setVisibility(View.VISIBLE);
        }
    };
    /**
     * No layout rule is set for it, so it sits at the top-left of this layout.
     */
    private PlayPauseGlyph glyph;

    public PlayPausePlugin(Context context) {
        // The shorter constructors delegate down to the three-argument one, where the actual setup
        // happens.
        this(context, (AttributeSet) null);
        // These lines run after the delegated constructors return, so the three-argument setup is
        // logged and measured first.
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;)V");
        // Started after the setup has finished, so this measurement covers only the lines around
        // it.
        DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;)V");
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;)V");
    }

    public PlayPausePlugin(Context context, AttributeSet attributeSet) {
        // defStyleAttr 0 means no default style attribute is looked up.
        this(context, attributeSet, 0);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public PlayPausePlugin(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The base constructor gives match-parent params while the SDK is enabled, so this view
        // covers its container and a tap anywhere on it reaches onTouch.
        super(context, attributeSet, defStyleAttr);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        // The toggle is only built while the SDK is enabled.
        if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Built only while the SDK is enabled; onBind() and onUnbind() later use this field without a null
            // check.
            this.glyph = new PlayPauseGlyph(context);
            // Starts checked, so the play triangle is drawn before any playback event arrives.
            this.glyph.setChecked(true);
            // 25dp square, converted to pixels: at density 2.0 this is 50x50 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (displayMetrics.density * 25.0f), (int) (displayMetrics.density * 25.0f));
            // Starts hidden until the PreparedEvent handled above shows it.
            setVisibility(View.GONE);
            if (this.glyph != null) {
                addView(this.glyph, layoutParams);
            }
            // Clickable and focusable so that touches reach onTouch at all.
            setClickable(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/h;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    protected void onBind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/h;->a()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/h;->a()V");
            // Runs the base hook first. The video view is already stored by then.
            super.onBind();
            // The touch listener is set on both the toggle and this view, so a tap on either one
            // reaches onTouch.
            this.glyph.setOnTouchListener(this);
            setOnTouchListener(this);
            if (getVideoView() != null) {
                // The four listeners are registered here and removed in onUnbind() in reverse order.
                getVideoView().getEventBus().subscribe(this.preparedSubscriber, this.completedSubscriber, this.pausedSubscriber, this.startedSubscriber);
            }
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/h;->a()V");
            return;
        }
        super.onBind();
    }

    @Override
    protected void onUnbind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/h;->b()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/h;->b()V");
            if (getVideoView() != null) {
                // Reverse of the subscribe order. The same four instances must be passed.
                getVideoView().getEventBus().unsubscribe(this.startedSubscriber, this.pausedSubscriber, this.completedSubscriber, this.preparedSubscriber);
            }
            // Listeners are cleared before super.onUnbind() so no touch reaches a detached control.
            setOnTouchListener(null);
            this.glyph.setOnTouchListener(null);
            super.onUnbind();
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/h;->b()V");
            // The return keeps super.onUnbind() from running twice.
            return;
        }
        super.onUnbind();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/h;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        // When the SDK is disabled the touch is left unhandled, letting it pass on.
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/h;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        // Returning false for ACTION_DOWN lets this clickable view's own onTouchEvent consume it,
        // which is what keeps the later ACTION_UP arriving here.
        boolean handled = false;
        // Only a released touch (ACTION_UP) changes playback.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            VideoView videoView = getVideoView();
            if (videoView != null) {
                // In states c, e or g a tap starts playback as a user start; in state d it calls
                // pause(true) instead.
                if (videoView.getState() == PlayerState.c || videoView.getState() == PlayerState.e || videoView.getState() == PlayerState.g) {
                    videoView.start(VideoStartReason.USER_STARTED);
                    handled = true;
                } else if (videoView.getState() == PlayerState.d) {
                    // This branch leaves handled false, so the touch is still reported as
                    // unconsumed.
                    videoView.pause(true);
                }
            }
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/h;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        return handled;
    }
}
