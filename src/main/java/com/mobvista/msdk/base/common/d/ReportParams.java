package com.mobvista.msdk.base.common.d;

import android.content.Context;

import com.mobvista.msdk.base.common.net.RequestParams;

/** Report parameters. */
public class ReportParams {
    /** The report's data with the app's package. */
    public static RequestParams a(String data, Context context) {
        RequestParams params = new RequestParams();
        params.a("data", data);
        params.a("package_name", context.getPackageName());
        return params;
    }
}
