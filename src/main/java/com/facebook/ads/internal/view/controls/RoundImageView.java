/*
 * An image view that clips its content to a rounded rectangle whose corner radius is half its
 * shorter side, which gives a circle for square views and a pill shape otherwise. onDraw builds
 * the clip path and then lets the normal image drawing run inside it. As with the other controls,
 * DexBridge decides whether the clipping and timing happen, and a disabled view measures to 0x0.
 */
package com.facebook.ads.internal.view.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class RoundImageView extends AppCompatImageView {

    public RoundImageView(final Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/e;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/b/e;-><init>(Landroid/content/Context;)V");
    }

    private RoundImageView(final Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/e;-><init>(Landroid/content/Context;)V");
        // The result of the enabled check is not used here, since construction has no extra work
        // to skip.
        DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/b/e;-><init>(Landroid/content/Context;)V");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/e;->onDraw(Landroid/graphics/Canvas;)V");
        if(!DexBridge.isSDKEnabled("com.facebook.ads")){
            super.onDraw(canvas);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads","Lcom/facebook/ads/internal/view/b/e;->onDraw(Landroid/graphics/Canvas;)V");
        applyRoundClip(canvas);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/b/e;->onDraw(Landroid/graphics/Canvas;)V");
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if(!DexBridge.isSDKEnabled("com.facebook.ads")){
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void applyRoundClip(Canvas canvas) {
        // Clipping a canvas to a Path is not supported on hardware-accelerated canvases before API
        // 18, which is why older devices draw this view on a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && canvas.isHardwareAccelerated()) {
            // Below API 18, hardware-accelerated canvases switch to a software layer
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The path and rectangle are rebuilt from the current size on each draw, so the clip
        // follows any size change.
        Path clipPath = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        // Integer division. For example, an 80x64 view gives radius = 32, a pill shape.
        int radius = Math.min(getWidth(), getHeight())/2;
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw so the image is drawn only inside the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
