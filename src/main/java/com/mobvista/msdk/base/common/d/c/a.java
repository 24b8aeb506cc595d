package com.mobvista.msdk.base.common.d.c;

import android.content.Context;

import com.mobvista.msdk.base.common.net.a_2;
import com.mobvista.msdk.base.common.net.d;
import com.mobvista.msdk.base.common.net.l;

/** Uploads reports. */
public class a {
    private final Context context;
    private a_2 request;

    public a(Context context) {
        this.context = context;
    }

    /** Prepares the request that carries the uploads. */
    public void c() {
        request = new a_2(context);
    }

    public com.mobvista.msdk.base.common.e.a b(String url, l params, d handler) {
        return request.a(url, params, handler);
    }
}
