package com.mobvista.msdk.base.common.d.c;

import android.content.Context;

import com.mobvista.msdk.base.common.net.ServerRequest;
import com.mobvista.msdk.base.common.net.ResponseHandler;
import com.mobvista.msdk.base.common.net.RequestParams;
import com.mobvista.msdk.base.common.e.Task;

/** Uploads reports. */
public class ReportUploader {
    private final Context context;
    private ServerRequest request;

    public ReportUploader(Context context) {
        this.context = context;
    }

    /** Prepares the request that carries the uploads. */
    public void prepare() {
        // upload() needs this first; until then request is null.
        request = new ServerRequest(context);
    }

    public Task upload(String url, RequestParams params, ResponseHandler handler) {
        // Returns at once; the handler hears the outcome later on the main thread.
        return request.request(url, params, handler);
    }
}
