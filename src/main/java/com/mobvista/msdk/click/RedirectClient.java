package com.mobvista.msdk.click;

import com.mobvista.msdk.base.common.net.Http;
import com.mobvista.msdk.base.entity.CampaignEx;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** An HTTP client that reads where a URL leads. */
public class RedirectClient {
    /** A response: its Location, result code and status. */
    public static class Response {
        public String location;
        public int resultCode;
        public int statusCode;
    }

    /**
     * Holds only the connection of the latest get; disconnect closes that one.
     */
    private HttpURLConnection connection;

    /** Closes the previous request's connection. */
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    /** A GET of the URL, or null when it fails; a redirect is followed only when followRedirects is set. */
    public Response get(String url, boolean followRedirects, boolean isImpression, CampaignEx campaign) {
        try {
            connection = Http.open(url, followRedirects);
            Response result = new Response();
            result.statusCode = connection.getResponseCode();
            // Both codes carry the HTTP status.
            result.resultCode = result.statusCode;
            result.location = connection.getHeaderField("Location");
            if (result.location != null) {
                result.location = new URL(new URL(url), result.location).toString();
            }
            return result;
        } catch (IOException e) {
            // Null covers a failed connection and also a malformed Location, since
            // MalformedURLException is an IOException.
            return null;
        }
    }
}
