/*
 * Draws a short text label in bold black on a white rounded rectangle, as a badge. The constructor
 * adds a padded TextView and prepares the fill Paint and a reusable RectF. Then onDraw paints the
 * rounded background through drawBackground before the child text draws on top. While DexBridge
 * reports the SDK as disabled, the badge is never built and it measures to 0x0.
 */
package com.facebook.ads.internal.view.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class BadgeView extends RelativeLayout {

    /**
     * These are reused across draws, and drawBackground resets the rectangle to the view's current
     * size each time.
     */
    private RectF bounds;
    private Paint fillPaint;

    public BadgeView(final Context context, final String text) {
        // Closes the timing opened by startMeasureIfSDKEnabled in the private constructor.
        this(context, text, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
    }

    private BadgeView(final Context context, final String text, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        // The view stays empty while the SDK is disabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/b/c;-><init>(Landroid/content/Context;Ljava/lang/String;)V")) {
            return;
        }

        float density = context.getResources().getDisplayMetrics().density;

        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        // The one-argument setTextSize is in sp.
        textView.setTextSize(16);
        textView.setText(text);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setGravity(Gravity.CENTER);
        // The padding is 6dp on every side, for example 12 px at density 2.0, which keeps the text
        // clear of the rounded corners.
        int padding = (int) (6 * density);
        textView.setPadding(padding, padding, padding, padding);
        if (textView != null) {
            addView(textView);
        }

        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.WHITE);
        this.bounds = new RectF();

        // Giving the layout a background, even a transparent one, makes the ViewGroup draw itself.
        // That way onDraw is called and the white rounded fill appears, whereas a RelativeLayout
        // without a background skips onDraw.
        setBackgroundColor(0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/c;->onDraw(Landroid/graphics/Canvas;)V");
        // While the SDK is disabled, only the default drawing runs and no white fill is painted.
        if(!DexBridge.isSDKEnabled("com.facebook.ads")){
            super.onDraw(canvas);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads","Lcom/facebook/ads/internal/view/b/c;->onDraw(Landroid/graphics/Canvas;)V");
        drawBackground(canvas);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/b/c;->onDraw(Landroid/graphics/Canvas;)V");
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if(!DexBridge.isSDKEnabled("com.facebook.ads")){
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The corner radius is 10dp, for example 20 px at density 2.0. super.onDraw runs after the
     * fill, so anything it draws lands on top of the background.
     */
    protected void drawBackground(final Canvas canvas) {
        float density = getContext().getResources().getDisplayMetrics().density;

        this.bounds.set(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRoundRect(this.bounds, 10 * density, 10 * density, this.fillPaint);
        super.onDraw(canvas);
    }

}
