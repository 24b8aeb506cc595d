package com.mobvista.msdk.base.utils;


import com.mobvista.msdk.base.controller.SdkController;

import java.io.File;

/** The app's cache folder for campaign videos. */
public class FileCacheUtils {
    public static File getVideoDir() {
        return new File(SdkController.getInstance().getContext().getCacheDir(), "mobvista_video");
    }

    public static void prepare() {
        // Creates the folder and any missing parents, and does nothing when they exist.
        getVideoDir().mkdirs();
    }

    public static void clear() {
        // listFiles gives null when the folder is missing, and clear then does nothing.
        File[] files = getVideoDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
