package com.mobvista.msdk.base.common.d;

import android.content.Context;

import com.mobvista.msdk.base.common.net.l;

/** Report parameters. */
public class b {
    /** The report's data with the app's package. */
    public static l a(String data, Context context) {
        l params = new l();
        params.a("data", data);
        params.a("package_name", context.getPackageName());
        return params;
    }
}
