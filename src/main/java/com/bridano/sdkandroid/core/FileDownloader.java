package com.bridano.sdkandroid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a campaign's file into its FileStorage folder as soon as it is made; a saved video
 * makes the campaign ready.
 */
public class FileDownloader {
    public enum FileType {
        THUMBNAIL(FileStorage.Folder.vc_thumbnails), VIDEO(FileStorage.Folder.vc_videos);

        final FileStorage.Folder folder;

        FileType(FileStorage.Folder folder) {
            this.folder = folder;
        }
    }

    public FileDownloader(Context context, final String url, final FileType type, final Campaign campaign) {
        final File file = FileStorage.getFile(context, type.folder, campaign);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The whole file is held in memory before it is written.
                byte[] data = HttpHelper.read(HttpHelper.open(url, 0, 0));
                // Writing to a .part file and renaming means the final name only ever holds a
                // complete file, which matters since isFileCached checks existence alone.
                File part = new File(file.getPath() + ".part");
                // The folder may not exist before the first download.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(part)) {
                    out.write(data);
                }
                if (!part.renameTo(file)) {
                    throw new IOException("Cannot save " + file);
                }
                // Only a saved video makes the campaign ready; thumbnails change no status.
                if (type == FileType.VIDEO) {
                    // Status and availability change on the main thread, like the rest of
                    // AdManager's state.
                    main.post(() -> {
                        campaign.setStatus(Campaign.Status.VSAVE);
                        AdManager.getInstance().setAvailable(true);
                    });
                }
            } catch (IOException e) {
                // After a failure the campaign stays NEW, so getReadyCampaign keeps returning null
                // for it.
                Log.e("BridaNo", "Download failed: " + url, e);
            }
        }).start();
    }
}
