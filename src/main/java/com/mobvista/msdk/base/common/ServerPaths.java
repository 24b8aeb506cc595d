package com.mobvista.msdk.base.common;

/** The SDK's server addresses: paths on the ad server of the app's settings (see net.ServerRequest). */
public class ServerPaths {
    /** The report URL. */
    public static String reportUrl = "/report";
}
