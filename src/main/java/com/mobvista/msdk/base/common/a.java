package com.mobvista.msdk.base.common;

/** The SDK's server addresses. */
public class a {
    /** The report URL. */
    public static String f = com.mobvista.msdk.base.controller.a.d().getSetting(com.mobvista.msdk.base.controller.a.SERVER_URL) + "/report";
}
