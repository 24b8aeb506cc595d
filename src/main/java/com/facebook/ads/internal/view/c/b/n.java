package com.facebook.ads.internal.view.c.b;

import com.facebook.ads.internal.view.u;

/** A plugin of the video view u: a(u) binds it, b(u) unbinds it. */
public interface n {
    void a(u videoView);

    void b(u videoView);
}
