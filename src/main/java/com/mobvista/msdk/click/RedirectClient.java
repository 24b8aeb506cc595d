package com.mobvista.msdk.click;

import com.mobvista.msdk.base.common.net.Http;
import com.mobvista.msdk.base.entity.CampaignEx;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** An HTTP client that reads where a URL leads. */
public class RedirectClient {
    /** A response: its Location a, result code e and status f. */
    public static class a {
        public String a;
        public int e;
        public int f;
    }

    private HttpURLConnection connection;

    /** Closes the previous request's connection. */
    public void a() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /** A GET of the URL, or null when it fails; a redirect is followed only when followRedirects is set. */
    public a a(String url, boolean followRedirects, boolean isImpression, CampaignEx campaign) {
        try {
            connection = Http.open(url, followRedirects);
            a result = new a();
            result.f = connection.getResponseCode();
            result.e = result.f;
            result.a = connection.getHeaderField("Location");
            if (result.a != null) {
                result.a = new URL(new URL(url), result.a).toString();
            }
            return result;
        } catch (IOException e) {
            return null;
        }
    }
}
