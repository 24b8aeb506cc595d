package com.obsadex;

/** The servers' addresses. */
public class ServerConfig {
    /**
     * The campaign server: the campaign path of the Mobvista ad server, which a request resolves
     * against the app's setting com.mobvista.msdk.ServerUrl when it is sent.
     */
    public static final String REQUEST_URL = "/openapi/ad";
}
