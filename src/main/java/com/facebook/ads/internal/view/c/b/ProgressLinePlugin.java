package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.ads.internal.view.VideoView;
import com.facebook.ads.internal.view.c.a.CompletedEvent;
import com.facebook.ads.internal.view.c.a.CompletedSubscriber;
import com.facebook.ads.internal.view.c.a.ProgressEvent;
import com.facebook.ads.internal.view.c.a.ProgressSubscriber;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Thin bar whose filled width follows playback progress of the bound video view.
 */
public class ProgressLinePlugin extends View implements VideoPlugin {
    /**
     * The paint is created even when the SDK is disabled. Its style and colour are set only on the
     * enabled path.
     */
    private Paint paint;
    @Nullable
    private VideoView videoView;
    /**
     * This rect is reused on every draw so drawing does not allocate. It is created only when
     * construction saw the SDK enabled.
     */
    private Rect rect;
    /**
     * Fraction of the width to fill, from 0 upward. It is reset to 0 on CompletedEvents.
     */
    private float progress;
    /**
     * On each ProgressEvent, progress is recomputed as position divided by duration. For example, 15000 of
     * 60000 gives 0.25.
     */
    private ProgressSubscriber progressSubscriber = new ProgressSubscriber() {
        @Override
        public void onEvent(ProgressEvent event) {
            if(ProgressLinePlugin.this.videoView != null) {
                int duration = ProgressLinePlugin.this.videoView.getDuration();
                // A duration of zero or less (unknown) shows an empty bar rather than dividing by
                // zero.
                if(duration > 0) {
                    // Both operands are cast to float first. Integer division would give 0 for
                    // every position before the end, e.g. 15000 / 60000.
                    ProgressLinePlugin.this.progress = (float)ProgressLinePlugin.this.videoView.getCurrentPosition() / (float)duration;
                } else {
                    ProgressLinePlugin.this.progress = 0.0F;
                }

                // postInvalidate is used so that redrawing is requested safely from any thread the
                // bus may call on.
                ProgressLinePlugin.this.postInvalidate();
            }

        }
    };
    /**
     * A CompletedEvent empties the bar.
     */
    private CompletedSubscriber completedSubscriber = new CompletedSubscriber() {
        @Override
        public void onEvent(CompletedEvent event) {
            if(ProgressLinePlugin.this.videoView != null) {
                ProgressLinePlugin.this.progress = 0.0F;
                ProgressLinePlugin.this.postInvalidate();
            }

        }
    };

    /**
     * logExecution-style helper beginExecution runs as the argument to this(...). stopMeasure
     * closes the timing once the private constructor returns.
     */
    public ProgressLinePlugin(Context context) {
        this(context, beginExecution("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/p;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/c/b/p;-><init>(Landroid/content/Context;)V");
    }

    /**
     * The stats argument only selects this overload and is never read.
     */
    private ProgressLinePlugin(Context context, StartTimeStats stats) {
        super(context);
        // The paint always exists, but its style, colour and the Rect are set only when the SDK is
        // enabled.
        this.paint = new Paint();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/p;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/p;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(-9528840);
        this.rect = new Rect();
    }

    // Logs a constructor call before it delegates, since nothing may run ahead of this(...).
    private static StartTimeStats beginExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    @Override
    public void bind(VideoView videoView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/p;->a(Lcom/facebook/ads/internal/view/u;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/b/p;->a(Lcom/facebook/ads/internal/view/u;)V");
        this.bindUnmeasured(videoView);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/p;->a(Lcom/facebook/ads/internal/view/u;)V");
    }

    @Override
    public void unbind(VideoView videoView) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/p;->b(Lcom/facebook/ads/internal/view/u;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/b/p;->b(Lcom/facebook/ads/internal/view/u;)V");
        this.unbindUnmeasured(videoView);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/p;->b(Lcom/facebook/ads/internal/view/u;)V");
    }

    /**
     * While the SDK is disabled only the default View drawing runs, with no fill rectangle.
     */
    @Override
    public void draw(Canvas canvas) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/p;->draw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.draw(canvas);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.facebook.ads",
                "Lcom/facebook/ads/internal/view/c/b/p;->draw(Landroid/graphics/Canvas;)V");
        this.drawUnmeasured(canvas);
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/p;->draw(Landroid/graphics/Canvas;)V");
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
     * Assumes a non-null video view. Both listeners are registered together and removed together
     * in unbind(VideoView).
     */
    public void bindUnmeasured(VideoView videoView) {
        // The field is set before subscribing, so an event delivered as soon as the subscription
        // exists finds the view.
        this.videoView = videoView;
        videoView.getEventBus().subscribe(this.progressSubscriber, this.completedSubscriber);
    }

    /**
     * The field is cleared after unsubscribing, so any late callback sees null and does nothing.
     */
    public void unbindUnmeasured(VideoView videoView) {
        videoView.getEventBus().unsubscribe(this.completedSubscriber, this.progressSubscriber);
        this.videoView = null;
    }

    /**
     * The int cast truncates toward zero: progress 0.333 on a 200 px view fills 66 px.
     */
    public void drawUnmeasured(Canvas canvas) {
        // The fill rectangle runs from the left edge; progress = 0.5 on a 200 px view gives 100 px.
        this.rect.set(0, 0, (int)((float)this.getWidth() * this.progress), this.getHeight());
        canvas.drawRect(this.rect, this.paint);
        // The fill is drawn before super.draw, so any background or content the view draws goes on
        // top of it.
        super.draw(canvas);
    }
}
