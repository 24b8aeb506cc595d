package com.mobvista.msdk.base.common.d.c;

import com.mobvista.msdk.base.common.net.ResponseHandler;

import org.apache.http.HttpEntity;

/** Hears an upload's answer onUploaded(message) or failure onUploadFailed(message). */
public abstract class UploadListener extends ResponseHandler<String> {
    public abstract void onUploaded(String message);

    public abstract void onUploadFailed(String message);

    @Override
    protected String parse(HttpEntity entity) throws Exception {
        // The whole body, read as UTF-8 text.
        return readText(entity);
    }

    @Override
    public void onResult(Object result) {
        // result is the text parse() read; String.valueOf turns a null into "null".
        onUploaded(String.valueOf(result));
    }

    @Override
    public void onFailed() {
        onUploadFailed("upload failed");
    }
}
