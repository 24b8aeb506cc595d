package com.facebook.ads.internal.view.c.b;

import com.facebook.ads.internal.view.VideoView;

/** A plugin of the video view: bind(VideoView) binds it, unbind(VideoView) unbinds it. */
public interface VideoPlugin {
    /**
     * The plugin receives the view it attaches to and is handed the same kind of view again on
     * unbind.
     */
    void bind(VideoView videoView);

    void unbind(VideoView videoView);
}
