package com.facebook.ads.internal.view.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/** A ring that fills clockwise from the top as the progress goes from 0 to 100. */
public class CircularProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircularProgressView(Context context) {
        super(context);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        // The default is a white track at about 30% alpha under a solid white arc.
        setColors(0x4DFFFFFF, 0xFFFFFFFF);
    }

    public void setColors(int trackColor, int progressColor) {
        track.setColor(trackColor);
        arc.setColor(progressColor);
        invalidate();
    }

    /**
     * The value is a percent from 0 to 100. setProgressWithAnimation drives this setter frame by
     * frame.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // The property name "progress" resolves to setProgress(float) by reflection. The start
        // value is given here, so no getter is needed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", this.progress, progress);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset of half the stroke keeps the ring inside the padding. A 3 dp stroke at density
        // 2 is 6 px wide, which gives a 3 px inset.
        float inset = track.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset,
                getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(bounds, track);
        // -90 degrees is twelve o'clock. A progress of 25 sweeps 90 degrees and 100 sweeps the
        // full circle.
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, arc);
    }
}
