package com.facebook.ads.internal.k;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens links. */
public class LinkOpener {
    /** Opens the link with the platform's VIEW intent, in a task of its own. */
    public static void open(LinkOpenMode mode, Context context, Uri uri, String clientToken) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The flag lets a non-Activity context start the activity. Without it, such a call throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
