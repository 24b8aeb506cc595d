package com.mobvista.msdk.base.common.d;

import android.content.Context;

import com.mobvista.msdk.base.common.net.RequestParams;

/** Report parameters. */
public class ReportParams {
    /** The report's data with the app's package. */
    public static RequestParams create(String data, Context context) {
        RequestParams params = new RequestParams();
        // toQuery keeps this order: data, then package_name.
        params.add("data", data);
        params.add("package_name", context.getPackageName());
        return params;
    }
}
