package com.bridano.sdkandroid.core;

import android.content.Context;

import java.io.File;

/** The campaigns' files, one folder per kind, named by campaign id. */
public class FileStorage {
    public enum Folder { vc_videos, vc_thumbnails }

    public static File getFile(Context context, Folder folder, Campaign campaign) {
        // For example, files/vc_videos/ followed by the campaign id; campaigns with equal ids
        // share one file.
        return new File(new File(context.getFilesDir(), folder.name()), campaign.getId());
    }
}
