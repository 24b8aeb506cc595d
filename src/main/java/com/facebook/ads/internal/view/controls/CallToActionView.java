/*
 * A tappable call-to-action button with centred bold white text on a rounded rectangle filled with
 * the caller's action colour. Construction stores the target URL and the VideoView, adds the label
 * and installs a click listener. A tap parses the URL, posts a ClickEvent on the VideoView's event
 * bus, then asks ClickActionFactory for an action built from the EventManager, placement id and
 * URI, and performs it if one comes back. A view built while the SDK is disabled gets no label and
 * no listener, and it measures to 0x0.
 */
package com.facebook.ads.internal.view.controls;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.a.ClickAction;
import com.facebook.ads.internal.a.ClickActionFactory;
import com.facebook.ads.internal.h.EventManager;
import com.facebook.ads.internal.view.VideoView;
import com.facebook.ads.internal.view.c.a.ClickEvent;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

public class CallToActionView extends RelativeLayout {

    /**
     * listener and url are read when the button is clicked, and they are set only when the SDK was
     * enabled at construction.
     */
    private VideoView listener;
    private String url;
    private RectF bounds;
    private Paint fillPaint;

    public CallToActionView(
            final Context context,
            final String url,
            final String text,
            int actionColor,
            VideoView listener,
            final EventManager trackingData,
            final String placementId) {
        // Closes the timing opened by startMeasureIfSDKEnabled in the private constructor.
        this(context, url, text, actionColor, listener, trackingData, placementId, StartTimeStats.getInstance());
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;ILcom/facebook/ads/internal/view/u;Lcom/facebook/ads/internal/h/f;Ljava/lang/String;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;ILcom/facebook/ads/internal/view/u;Lcom/facebook/ads/internal/h/f;Ljava/lang/String;)V");
    }

    private CallToActionView(
            final Context context,
            final String url,
            final String text,
            int actionColor,
            VideoView listener,
            final EventManager trackingData,
            final String placementId,
            StartTimeStats startTimeStats) {
        super(context);
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;ILcom/facebook/ads/internal/view/u;Lcom/facebook/ads/internal/h/f;Ljava/lang/String;)V");
        // The view stays empty while the SDK is disabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.facebook.ads|Lcom/facebook/ads/internal/view/b/a;-><init>(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;ILcom/facebook/ads/internal/view/u;Lcom/facebook/ads/internal/h/f;Ljava/lang/String;)V")) {
            return;
        }
        this.url = url;
        this.listener = listener;

        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setText(text);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setGravity(Gravity.CENTER);
        if (textView != null) {
            addView(textView);
        }

        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        // The fill takes the caller's actionColor, so each caller picks the button colour.
        this.fillPaint.setColor(actionColor);
        this.bounds = new RectF();

        // The transparent background makes the ViewGroup call onDraw, so the coloured rounded fill
        // gets painted.
        setBackgroundColor(0);

        this.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The ClickEvent is posted before the action is built and run, so bus
                        // subscribers learn of the tap even if the action later throws.
                        try {
                            final Uri uri = Uri.parse(CallToActionView.this.url);
                            CallToActionView.this.listener.getEventBus().post(new ClickEvent(uri));
                            final ClickAction creativeAdsLoggingImpressionEvent =
                                    ClickActionFactory.create(getContext(), trackingData, placementId, uri, new HashMap());
                            if (creativeAdsLoggingImpressionEvent != null) {
                                creativeAdsLoggingImpressionEvent.perform();
                            }
                        } catch (ActivityNotFoundException e) {
                            Log.e(String.valueOf(CallToActionView.class), "Error while opening " + CallToActionView.this.url, e);
                        } catch (Exception e) {
                            Log.e(String.valueOf(CallToActionView.class), "Error executing action", e);
                        }
                    }
                });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("FacebookAudienceNetwork|SafeDK: Execution> Lcom/facebook/ads/internal/view/b/a;->onDraw(Landroid/graphics/Canvas;)V");
        if(!DexBridge.isSDKEnabled("com.facebook.ads")){
            super.onDraw(canvas);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.facebook.ads","Lcom/facebook/ads/internal/view/b/a;->onDraw(Landroid/graphics/Canvas;)V");
        drawBackground(canvas);
        StartTimeStats.getInstance().stopMeasure("Lcom/facebook/ads/internal/view/b/a;->onDraw(Landroid/graphics/Canvas;)V");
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
     * Draws the same 10dp rounded fill as the badge, before super.onDraw, so the label appears
     * above it.
     */
    protected void drawBackground(final Canvas canvas) {
        float density = getContext().getResources().getDisplayMetrics().density;

        this.bounds.set(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRoundRect(this.bounds, 10 * density, 10 * density, this.fillPaint);
        super.onDraw(canvas);
    }
}
