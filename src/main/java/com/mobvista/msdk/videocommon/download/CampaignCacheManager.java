package com.mobvista.msdk.videocommon.download;

import android.content.Context;

import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.utils.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Downloads the units' campaign videos into the cache folder, one download per video URL. */
public class CampaignCacheManager {
    /** Told off the main thread how many of the unit's videos are ready. */
    public interface Listener {
        void onUnitCacheDone(String unitId, int readyCount);
    }

    private static final CampaignCacheManager instance = new CampaignCacheManager();
    /**
     * Keyed by video URL, so campaigns that share a video share one download. Its file is named
     * after the first campaign seen with that URL.
     */
    private final Map<String, CampaignDownload> downloads = new ConcurrentHashMap<String, CampaignDownload>();

    public static CampaignCacheManager getInstance() {
        return instance;
    }

    public CampaignDownload getDownload(CampaignEx campaign) {
        // Null for a campaign without a video, and for one never passed to createUnitCache.
        return campaign.getVideoUrl() != null ? downloads.get(campaign.getVideoUrl()) : null;
    }

    public void createUnitCache(Context context, final String unitId, final List<CampaignEx> campaigns, final int type,
                                final Listener listener) {
        // Downloads run one after another on a new thread for each call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ready = 0;
                for (CampaignEx campaign : campaigns) {
                    if (campaign.getVideoUrl() == null) {
                        continue;
                    }
                    CampaignDownload download = downloads.get(campaign.getVideoUrl());
                    if (download == null) {
                        download = new CampaignDownload(campaign);
                        downloads.put(campaign.getVideoUrl(), download);
                    }
                    // download() is synchronized per video, so a second caller for the same URL
                    // waits instead of fetching again. A file already in the folder counts as
                    // ready.
                    if (download.download()) {
                        ready++;
                    }
                }
                LogUtil.debug("CampaignCacheManager", unitId + " type " + type + ": " + ready + "/" + campaigns.size() + " videos ready");
                // readyCount counts only campaigns with a video, and it is 0 when all failed or
                // none had one. The listener runs on this worker thread.
                if (listener != null) {
                    listener.onUnitCacheDone(unitId, ready);
                }
            }
        }).start();
    }
}
