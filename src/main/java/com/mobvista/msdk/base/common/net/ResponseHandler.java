package com.mobvista.msdk.base.common.net;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/** Handles a request's response: its start, progress, parsed result, or failure. */
public abstract class ResponseHandler<T> {
    public void onStart() {
    }

    public void onProgress(int bytes) {
    }

    public void onResult(Object result) {
    }

    public abstract void onFailed();

    /** The result parsed from the response body. */
    public Object parseResult(org.apache.http.HttpEntity entity) throws Exception {
        return parse(entity);
    }

    protected abstract T parse(HttpEntity entity) throws Exception;

    /** The response body as text. */
    protected String readText(HttpEntity entity) throws Exception {
        return EntityUtils.toString(entity, "UTF-8");
    }
}
