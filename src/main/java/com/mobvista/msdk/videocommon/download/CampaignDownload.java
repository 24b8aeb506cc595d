package com.mobvista.msdk.videocommon.download;

import com.mobvista.msdk.base.common.net.Http;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.utils.FileCacheUtils;

import java.io.File;

/** A campaign's video in the cache folder. */
public class CampaignDownload {
    private final CampaignEx campaign;
    private volatile boolean inUse;

    CampaignDownload(CampaignEx campaign) {
        this.campaign = campaign;
    }

    /** Downloads the video unless it is already in the folder; true when it is there. */
    synchronized boolean download() {
        if (!isReady()) {
            try {
                FileCacheUtils.prepare();
                // The download goes to a .part file and is then renamed, so a partial file never
                // carries the name that isReady checks.
                File part = new File(getFile().getPath() + ".part");
                Http.download(campaign.getVideoUrl(), part);
                part.renameTo(getFile());
            } catch (Exception e) {
                return false;
            }
        }
        // Checked again because the rename's result is not read. It is false when no non-empty
        // file ended up under the final name.
        return isReady();
    }

    public boolean isReady() {
        // Length 0 also covers a file that does not exist.
        return getFile().length() > 0;
    }

    public File getFile() {
        return new File(FileCacheUtils.getVideoDir(), campaign.getId() + ".mp4");
    }

    /** Set while a player plays the file. */
    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }
}
