package com.bridano.sdkandroid.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Blocking HTTP calls, made on the SDK's background threads; a timeout of 0 waits without limit. */
class HttpHelper {
    static String get(String url, int connectTimeout, int readTimeout) throws IOException {
        // The body is decoded as UTF-8 whatever charset the server declares.
        return new String(read(open(url, connectTimeout, readTimeout)), StandardCharsets.UTF_8);
    }

    static byte[] read(HttpURLConnection connection) throws IOException {
        // The connection is closed even when reading fails.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole body is read into memory.
            in.transferTo(out);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // Reading the code sends the request; any status outside 200 to 299 becomes an
        // IOException, so callers only ever read success bodies.
        if (connection.getResponseCode() / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }

    static void post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Enabling output turns the request into a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the code completes the exchange; any status outside 200 to 299 fails the
            // call.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
        } finally {
            connection.disconnect();
        }
    }
}
