package com.facebook.ads.internal.k;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/** Gives the bitmaps of the built-in icons: placeholders of one solid shape each. */
public class IconBitmaps {
    public static Bitmap bitmapOf(Context context, Icon icon) {
        // 24dp square, truncated to whole pixels: 72px at density 3.0, 36px at 1.5. Each call
        // draws a new bitmap, and nothing is cached.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(icon.color);
        Path path = new Path();
        float s = size;
        // Only g gets the X; every other icon gets the triangle.
        if (icon == Icon.g) {
            // An X as one polygon.
            float k = s * 0.15f;
            // Twelve points: each corner is cut back by k and each side dips to k from the centre.
            // At 72px, k is 10.8.
            path.moveTo(0, k);
            path.lineTo(k, 0);
            path.lineTo(s / 2, s / 2 - k);
            path.lineTo(s - k, 0);
            path.lineTo(s, k);
            path.lineTo(s / 2 + k, s / 2);
            path.lineTo(s, s - k);
            path.lineTo(s - k, s);
            path.lineTo(s / 2, s / 2 + k);
            path.lineTo(k, s);
            path.lineTo(0, s - k);
            path.lineTo(s / 2 - k, s / 2);
        } else {
            // The AdChoices triangle.
            path.moveTo(s * 0.15f, s * 0.1f);
            path.lineTo(s * 0.9f, s * 0.5f);
            path.lineTo(s * 0.15f, s * 0.9f);
        }
        path.close();
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }
}
