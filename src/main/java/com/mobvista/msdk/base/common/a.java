package com.mobvista.msdk.base.common;

/** The SDK's server addresses: paths on the ad server of the app's settings (see net.a_2). */
public class a {
    /** The report URL. */
    public static String f = "/report";
}
