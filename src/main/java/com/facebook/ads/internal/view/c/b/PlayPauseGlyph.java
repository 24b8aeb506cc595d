package com.facebook.ads.internal.view.c.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/** The play/pause glyph: checked shows play (a triangle), unchecked shows pause (two bars). */
public class PlayPauseGlyph extends View {
    /**
     * Allocated once and reused on every draw, so onDraw creates no objects.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean checked;

    public PlayPauseGlyph(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // invalidate() schedules a redraw with the new shape.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (checked) {
            path.reset();
            // Triangle vertices are fractions of the size. At 50x50 px they are (10, 5), (45, 25)
            // and (10, 45).
            path.moveTo(w * 0.2f, h * 0.1f);
            path.lineTo(w * 0.9f, h * 0.5f);
            path.lineTo(w * 0.2f, h * 0.9f);
            path.close();
            canvas.drawPath(path, paint);
        } else {
            // The bars span 20 to 40 and 60 to 80 percent of the width. At 50 px wide that is x 10
            // to 20 and 30 to 40.
            canvas.drawRect(w * 0.2f, h * 0.1f, w * 0.4f, h * 0.9f, paint);
            canvas.drawRect(w * 0.6f, h * 0.1f, w * 0.8f, h * 0.9f, paint);
        }
    }
}
