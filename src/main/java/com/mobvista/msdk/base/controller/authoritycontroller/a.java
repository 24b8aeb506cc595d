package com.mobvista.msdk.base.controller.authoritycontroller;

import java.util.Arrays;

/** The authorities the app grants the SDK (the app's setting com.mobvista.msdk.Authorities). */
public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public static boolean a(String authority) {
        String granted = com.mobvista.msdk.base.controller.a.d().getSetting(com.mobvista.msdk.base.controller.a.AUTHORITIES);
        return granted != null && Arrays.asList(granted.split("\\s*,\\s*")).contains(authority);
    }
}
