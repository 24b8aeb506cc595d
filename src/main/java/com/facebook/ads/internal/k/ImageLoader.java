package com.facebook.ads.internal.k;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Loads an image off the main thread and sets it on its view. */
public class ImageLoader {
    private final ImageView imageView;

    public ImageLoader(ImageView view) {
        this.imageView = view;
    }

    public void load(final String url) {
        // Each call starts its own thread, and calls are not ordered: of two loads, the last to
        // finish sets the view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream gives null for data it cannot decode, and that null is then set
                    // on the view, clearing it.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be changed on the main thread, so the result is posted there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    Log.w("r", "Cannot load image " + url, e);
                }
            }
        }).start();
    }
}
