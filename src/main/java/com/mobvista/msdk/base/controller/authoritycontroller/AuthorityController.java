package com.mobvista.msdk.base.controller.authoritycontroller;

import java.util.Arrays;

/** The authorities the app grants the SDK (the app's setting com.mobvista.msdk.Authorities). */
public class AuthorityController {
    private static final AuthorityController instance = new AuthorityController();

    public static AuthorityController getInstance() {
        return instance;
    }

    public static boolean isGranted(String authority) {
        String granted = com.mobvista.msdk.base.controller.SdkController.getInstance().getSetting(com.mobvista.msdk.base.controller.SdkController.AUTHORITIES);
        return granted != null && Arrays.asList(granted.split("\\s*,\\s*")).contains(authority);
    }
}
