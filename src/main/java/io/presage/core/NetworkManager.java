package io.presage.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import http.HttpHeaders;
import http.HttpResponse;

import io.presage.provider.PresageProvider;
import io.presage.settings.SdkSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Requests to the ad server: method 0 is GET, 1 is POST. */
public class NetworkManager {
    /**
     * method indexes this array, so only 0 and 1 are valid.
     */
    private static final String[] METHODS = {"GET", "POST"};

    public interface ResponseListener {
        void onResponse(HttpResponse response);
    }

    public interface ErrorListener {
        void onError(Exception e);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public void setRequestContext(Context context) {
        this.context = context;
    }

    public RequestDefaults getRequestDefaults() {
        // A new object is built on each call, on the context set through PresageCore.init; until
        // then that context is null.
        return new RequestDefaults(context);
    }

    /** The endpoint's address under the ad server's base address, a setting of the app. */
    public String getEndpointUrl(String name) {
        return PresageProvider.getSetting(context, PresageProvider.SERVER_URL) + "/" + name;
    }

    /** Sends the request off the calling thread; the listeners, either may be null, run on the main thread. */
    public void sendRequest(String url, HttpHeaders headers, int method, String body,
                            ResponseListener onResponse, ErrorListener onError) {
        // Each request gets one new thread, and only an IOException reaches onError.
        new Thread(() -> {
            try {
                HttpResponse response = executeRequest(url, headers, method, body);
                if (onResponse != null) {
                    main.post(() -> onResponse.onResponse(response));
                }
            } catch (IOException e) {
                if (onError != null) {
                    main.post(() -> onError.onError(e));
                }
            }
        }).start();
    }

    /** Sends the request and waits for its answer; an error status throws. */
    public HttpResponse executeRequest(String url, HttpHeaders headers, int method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(METHODS[method]);
            for (Map.Entry<String, String> header : headers.toMap().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only POST sends a body; for GET the body is ignored.
            if (method == 1 && body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws IOException here for an error status, so no error body is
            // read.
            try (InputStream in = connection.getInputStream()) {
                return new HttpResponse(in.readAllBytes());
            }
        } finally {
            // This runs after the answer is fully read into the response, so disconnecting loses
            // nothing.
            connection.disconnect();
        }
    }

    /** What every request carries: the app's key, the install token and the app, sent as JSON. */
    public static class RequestDefaults {
        private final Context context;

        RequestDefaults(Context context) {
            this.context = context;
        }

        public JSONObject getBaseBody() {
            // A fresh object is built on each call, so what a caller adds, such as content, never
            // reaches other requests.
            JSONObject body = new JSONObject();
            try {
                body.put("api_key", PresageProvider.getKey(context));
                body.put("token", SdkSettings.getInstance(context).getToken());
                body.put("app_package", context.getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return body;
        }

        public HttpHeaders getHeaders() {
            return new HttpHeaders.Builder().add("Content-Type", "application/json").build();
        }
    }
}
