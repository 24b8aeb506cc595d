package com.mobvista.msdk.base.common.d.c;

import com.mobvista.msdk.base.common.net.ResponseHandler;

import org.apache.http.HttpEntity;

/** Hears an upload's answer a(message) or failure b(message). */
public abstract class UploadListener extends ResponseHandler<String> {
    public abstract void a(String message);

    public abstract void b(String message);

    @Override
    protected String a(HttpEntity entity) throws Exception {
        return c(entity);
    }

    @Override
    public void onResult(Object result) {
        a(String.valueOf(result));
    }

    @Override
    public void onFailed() {
        b("upload failed");
    }
}
