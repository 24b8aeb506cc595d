package com.facebook.ads.internal.view.c.b;

import com.facebook.ads.internal.view.VideoView;

/** A plugin of the video view: a(VideoView) binds it, b(VideoView) unbinds it. */
public interface VideoPlugin {
    void a(VideoView videoView);

    void b(VideoView videoView);
}
