package com.mobvista.msdk.base.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.base.common.e.Task;
import com.mobvista.msdk.base.common.e.TaskExecutor;
import com.mobvista.msdk.base.controller.SdkController;

import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * A request to the SDK's servers, run on its taskExecutor: a GET of the URL, or a POST of the
 * parameters when there are some; the handler hears the outcome on the main thread. A path (the
 * addresses of base.common.ServerPaths) goes to the ad server of the app's settings as they are
 * when sent.
 */
public class ServerRequest {
    /**
     * One two-thread executor, made by the first request and shared by all the others. It keeps
     * that first request's context.
     */
    private static TaskExecutor executor;
    protected Context context;
    protected TaskExecutor taskExecutor;

    public ServerRequest(Context context) {
        this.context = context;
        synchronized (ServerRequest.class) {
            if (executor == null) {
                executor = new TaskExecutor(context, 2);
            }
            taskExecutor = executor;
        }
    }

    /** Lets a request add its own parameters before it is sent. */
    protected void addOwnParams(RequestParams params) {
    }

    private void addParams(RequestParams params) {
        addOwnParams(params);
    }

    public Task request(final String url, final RequestParams params, final ResponseHandler<?> handler) {
        // Callbacks go to the main looper, whatever thread calls request().
        final Handler main = new Handler(Looper.getMainLooper());
        Task task = new Task() {
            @Override
            public void run() {
                Object result;
                try {
                    if (params != null) {
                        // Own parameters are added on the executor thread, just before sending.
                        addParams(params);
                    }
                    // A leading slash marks a path on the ad server. The base URL is read when the
                    // task runs.
                    result = send(url.startsWith("/") ? SdkController.getInstance()
                            .getSetting(SdkController.SERVER_URL) + url : url, params);
                    if (handler != null) {
                        // With a handler, the raw bytes become its parsed result. Without one the
                        // request is still sent, but nothing hears the outcome.
                        result = handler.parseResult(new ByteArrayEntity((byte[]) result));
                    }
                } catch (Exception e) {
                    // Network, status and parse failures all end in onFailed, which does not
                    // receive the cause.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != null) {
                                handler.onFailed();
                            }
                        }
                    });
                    return;
                }
                final Object parsed = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onResult(parsed);
                        }
                    }
                });
            }

            @Override
            public void onEnded() {
            }
        };
        // Posted before the task is queued, so on the main thread onStart comes before onResult or
        // onFailed.
        if (handler != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onStart();
                }
            });
        }
        taskExecutor.execute(task);
        // The task is already queued when it is returned.
        return task;
    }

    static byte[] send(String url, RequestParams params) throws Exception {
        HttpURLConnection c = Http.open(url, true);
        try {
            if (params != null) {
                // With parameters this is a form POST; without them it is a GET.
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(params.toQuery().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any code other than 200 throws, which ends in the handler's onFailed.
            if (c.getResponseCode() != 200) {
                throw new Exception("HTTP " + c.getResponseCode() + " " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            return body.toByteArray();
        } finally {
            c.disconnect();
        }
    }
}
