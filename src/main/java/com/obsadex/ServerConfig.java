package com.obsadex;

/** The servers' addresses, from the app's settings. */
public class ServerConfig {
    /** The campaign server: the Mobvista ad server's campaign path. */
    public static final String REQUEST_URL = com.mobvista.msdk.base.controller.a.d()
            .getSetting(com.mobvista.msdk.base.controller.a.SERVER_URL) + "/openapi/ad";
}
