package com.mobvista.msdk.base.common.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The SDK's HTTP calls (blocking; callers run them off the main thread). */
public class Http {
    public static HttpURLConnection open(String url, boolean followRedirects) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // 15 s each to connect and between reads.
        c.setInstanceFollowRedirects(followRedirects);
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        return c;
    }

    /** The body of a GET, or an IOException for a status other than 200. */
    public static String get(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        download(url, out);
        return out.toString("UTF-8");
    }

    public static void download(String url, File file) throws IOException {
        // On a failure, the part already written stays in the file.
        try (OutputStream out = new FileOutputStream(file)) {
            download(url, out);
        }
    }

    private static void download(String url, OutputStream out) throws IOException {
        HttpURLConnection c = open(url, true);
        try {
            // Redirects are followed first, so this is the final response's code. Any other code,
            // even 204, throws.
            if (c.getResponseCode() != 200) {
                throw new IOException("HTTP " + c.getResponseCode() + " " + url);
            }
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        } finally {
            c.disconnect();
        }
    }
}
