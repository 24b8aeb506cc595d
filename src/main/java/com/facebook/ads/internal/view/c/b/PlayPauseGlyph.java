package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** The play/pause glyph: checked shows play (a triangle), unchecked shows pause (two bars). */
public class PlayPauseGlyph extends View {
    private final Paint a = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path b = new Path();
    private boolean c;

    public PlayPauseGlyph(Context context) {
        super(context);
        a.setColor(-1);
        a.setStyle(Paint.Style.FILL);
    }

    public void setChecked(boolean checked) {
        c = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (c) {
            b.reset();
            b.moveTo(w * 0.2f, h * 0.1f);
            b.lineTo(w * 0.9f, h * 0.5f);
            b.lineTo(w * 0.2f, h * 0.9f);
            b.close();
            canvas.drawPath(b, a);
        } else {
            canvas.drawRect(w * 0.2f, h * 0.1f, w * 0.4f, h * 0.9f, a);
            canvas.drawRect(w * 0.6f, h * 0.1f, w * 0.8f, h * 0.9f, a);
        }
    }
}
