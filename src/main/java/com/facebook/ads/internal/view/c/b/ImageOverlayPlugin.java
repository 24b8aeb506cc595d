package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.h.Subscriber;
import com.facebook.ads.internal.k.ImageLoader;
import com.facebook.ads.internal.view.c.a.CompletedEvent;
import com.facebook.ads.internal.view.c.a.StartedEvent;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Overlay that shows a still image over the video view, hidden by a StartedEvent and shown again by
 * a CompletedEvent.
 */
public class ImageOverlayPlugin extends LayoutPlugin implements View.OnLayoutChangeListener {
    /**
     * Created once in the constructor but added as a child only from onLayoutChange, once the
     * overlay's params first differ from the video view's bounds. Until then setImage loads into a
     * view that is not on screen.
     */
    private ImageView imageView;
    /**
     * Typed listener: the bus dispatches by the class returned from getEventClass(), so getEventClass() and the event type
     * of onEvent(event) must stay the same class.
     */
    private Subscriber<StartedEvent> startedSubscriber = new Subscriber<StartedEvent>() {
        @Override
        public Class<StartedEvent> getEventClass() {
            return StartedEvent.class;
        }

        @Override
        public void onEvent(StartedEvent event) {
            // This hides the whole overlay, exactly as setImage(null) does. The image itself is
            // not cleared.
            ImageOverlayPlugin.this.setVisibility(View.GONE);
        }
    };
    private Subscriber<CompletedEvent> completedSubscriber = new Subscriber<CompletedEvent>() {
        @Override
        public Class<CompletedEvent> getEventClass() {
            return CompletedEvent.class;
        }

        @Override
        public void onEvent(CompletedEvent event) {
            // Shown again on completion even if setImage was last given null, so the overlay can
            // reappear with whatever the image view last held.
            ImageOverlayPlugin.this.setVisibility(View.VISIBLE);
        }
    };

    public ImageOverlayPlugin(Context context) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/g;-><init>(Landroid/content/Context;)V");
        // Fetched before the enabled check so that stopMeasure below runs on both paths, whether
        // or not a measurement was started.
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/g;-><init>(Landroid/content/Context;)V");
        // The image view is only built while the SDK is enabled.
        if (DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/c/b/g;-><init>(Landroid/content/Context;)V")) {
            // When the SDK is disabled this field stays null, and any later use of it would throw.
            this.imageView = new ImageView(context);
            // FIT_CENTER scales the whole image to fit inside the bounds while keeping its aspect
            // ratio.
            this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Opaque black fills the letterbox around a FIT_CENTER image.
            this.imageView.setBackgroundColor(Color.BLACK);
        }
        instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/g;-><init>(Landroid/content/Context;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A disabled SDK collapses the view to 0x0 instead of measuring its children.
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    /**
     * A null URL hides the overlay; any other value shows it and loads the image into the
     * ImageView.
     */
    public void setImage(@Nullable String url) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/g;->setImage(Ljava/lang/String;)V");
        // When the SDK is disabled the call does nothing, and visibility and image stay as they
        // were.
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/g;->setImage(Ljava/lang/String;)V");
            if (url == null) {
                setVisibility(View.GONE);
            } else {
                // Visibility is set before the load starts, so the overlay shows at once over
                // whatever the image view already holds.
                setVisibility(View.VISIBLE);
                new ImageLoader(this.imageView).load(url);
            }
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/g;->setImage(Ljava/lang/String;)V");
        }
    }

    @Override
    protected void onBind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/g;->a()V");
        // Listeners are registered only while the SDK is enabled; the parent hook runs either way.
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/g;->a()V");
            // The parent hook runs before the listeners are added, with the video view already
            // stored by the base bind.
            super.onBind();
            if (getVideoView() != null) {
                // Subscribes both listeners; onUnbind() unsubscribes the same pair, so the two sets must
                // be kept matching.
                getVideoView().getEventBus().subscribe(this.startedSubscriber, this.completedSubscriber);
                // Removed again in onUnbind(). This listener drives the size and position sync in
                // onLayoutChange.
                getVideoView().addOnLayoutChangeListener(this);
            }
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/g;->a()V");
        } else {
            super.onBind();
        }
    }

    @Override
    protected void onUnbind() {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/g;->b()V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/g;->b()V");
            // Teardown runs in the reverse order of onBind(): listeners are removed before super.onUnbind(),
            // while the video view is still reachable.
            if (getVideoView() != null) {
                getVideoView().removeOnLayoutChangeListener(this);
                // Removed in the reverse order of subscribe(). The same two field instances must
                // be passed so the bus can match them.
                getVideoView().getEventBus().unsubscribe(this.completedSubscriber, this.startedSubscriber);
            }
            super.onUnbind();
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/g;->b()V");
            // The return keeps super.onUnbind() from running a second time below.
            return;
        }
        super.onUnbind();
    }

    // Keeps this overlay (and its image) aligned with the video view's bounds.
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/c/b/g;->onLayoutChange(Landroid/view/View;IIIIIIII)V");
        if (DexBridge.isSDKEnabled("com.facebook.ads")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.facebook.ads", "Lcom/facebook/ads/internal/view/c/b/g;->onLayoutChange(Landroid/view/View;IIIIIIII)V");
            // Assumes the parent is a RelativeLayout; any other parent's params would make this
            // cast throw.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            // Example: the video view laid out at left 0, top 100, right 720, bottom 505 gives
            // width 720, height 405, topMargin 100, leftMargin 0.
            int height = bottom - top;
            // left and top are the video view's position inside its own parent, and they become
            // this overlay's margins.
            int width = right - left;
            // Params are replaced only when the size or offset changes, so an unchanged layout
            // does not trigger another layout pass.
            if (layoutParams.height != height || layoutParams.width != width || layoutParams.topMargin != top || layoutParams.leftMargin != left) {
                // A new params object replaces the old one rather than editing it in place.
                layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
                // The image gets its own params object of the same size, without the margins,
                // since it sits at the overlay's origin.
                this.imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                if (this.imageView.getParent() == null && this.imageView != null) {
                    // The image is added only once; a view that already has a parent cannot be
                    // added again.
                    addView(this.imageView);
                }
                // Applied only after the image view has its own params and a parent.
                setLayoutParams(layoutParams);
            }
            instance.stopMeasure("Lcom/facebook/ads/internal/view/c/b/g;->onLayoutChange(Landroid/view/View;IIIIIIII)V");
        }
    }
}
