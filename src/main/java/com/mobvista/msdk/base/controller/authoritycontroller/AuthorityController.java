package com.mobvista.msdk.base.controller.authoritycontroller;

import com.mobvista.msdk.base.controller.SdkController;

import java.util.Arrays;

/** The authorities the app grants the SDK (the app's setting com.mobvista.msdk.Authorities). */
public class AuthorityController {
    private static final AuthorityController instance = new AuthorityController();

    public static AuthorityController getInstance() {
        return instance;
    }

    public static boolean isGranted(String authority) {
        String granted = SdkController.getInstance().getSetting(SdkController.AUTHORITIES);
        // Entries are split on commas, and the spaces around each comma are dropped. Matching is
        // exact and case-sensitive, so "a , b" grants a and b.
        return granted != null && Arrays.asList(granted.split("\\s*,\\s*")).contains(authority);
    }
}
