package com.mobvista.msdk.base.common.net.a;

import android.content.Context;

import com.mobvista.msdk.base.common.net.RequestParams;
import com.mobvista.msdk.base.utils.CommonMD5;
import com.mobvista.msdk.base.utils.DeviceUtils;

/** The parameters every request carries. */
public class CommonParams {
    /** Adds the request time and the network's name. */
    public static void add(RequestParams params, Context context) {
        // Seconds since the epoch.
        params.add("ts", String.valueOf(System.currentTimeMillis() / 1000));
        params.add("network_str", DeviceUtils.getNetworkTypeName(context, DeviceUtils.getNetworkType(context)));
    }

    /** Seals the parameters with st, the MD5 of the ones before it. */
    public static void seal(RequestParams params) {
        // Must be added last, since st covers the query as it stands and anything added later
        // falls outside it.
        params.add("st", CommonMD5.getMD5(params.toQuery()));
    }
}
