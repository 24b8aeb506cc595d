package com.safedk.android.internal.partials;

import com.safedk.android.SafeDK;

/**
 * File gate: on for an SDK unless SafeDK's com.safedk.FilesDisabled setting lists it.
 */
public class FilesBridge {
    public static boolean isFilesEnabled(String sdk) {
        return !SafeDK.getInstance().isListed("com.safedk.FilesDisabled", sdk);
    }
}
