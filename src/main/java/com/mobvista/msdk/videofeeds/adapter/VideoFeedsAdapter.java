package com.mobvista.msdk.videofeeds.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mobvista.msdk.base.common.net.Http;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.videocommon.cache.CampaignCache;
import com.mobvista.msdk.videocommon.download.CampaignCacheManager;
import com.mobvista.msdk.videocommon.download.CampaignDownload;
import com.mobvista.msdk.videofeeds.callback.ShowCallback;
import com.mobvista.msdk.videofeeds.controller.VideoFeedsController;
import com.mobvista.msdk.videofeeds.playback.LoadCallback;
import com.mobvista.msdk.videofeeds.vfplayer.VideoFeedsAdView;
import com.mobvista.msdk.base.controller.SdkController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Loads a unit's campaigns from the ad server with their videos, and shows a ready one. */
public class VideoFeedsAdapter {
    private final Context context;
    private final String unitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because it is set on the caller's thread and read on the main thread in deliver.
     */
    private volatile LoadCallback loadListener;

    /**
     * params is not kept; only the context and the unit id are.
     */
    public VideoFeedsAdapter(Context context, String unitId, Map<String, Object> params) {
        this.context = context;
        this.unitId = unitId;
    }

    /** Null detaches the listener. */
    public void setLoadListener(LoadCallback listener) {
        this.loadListener = listener;
    }

    /** Off the main thread: the unit's campaigns from the ad server, cached with their videos. */
    public void load(final int sourceType, final int adNum, final boolean isDevCall) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<CampaignEx> campaigns = requestCampaigns(adNum);
                    // Cached before the downloads start, so readyCampaigns picks up campaigns as
                    // their videos arrive. This replaces the unit's earlier list for this source
                    // type.
                    CampaignCache.getInstance().put(unitId, sourceType, campaigns);
                    CampaignCacheManager.getInstance().createUnitCache(context, unitId, campaigns, sourceType,
                            new CampaignCacheManager.Listener() {
                                @Override
                                public void onUnitCacheDone(String unit, int readyCount) {
                                    deliver(readyCount > 0 ? null : "video download failed");
                                }
                            });
                } catch (Exception e) {
                    deliver(e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }
        }).start();
    }

    /** The ad server's campaigns for the unit, leaving out the ones already shown. */
    private List<CampaignEx> requestCampaigns(int adNum) throws Exception {
        SdkController sdk = SdkController.getInstance();
        // Ids already shown for the unit go comma-joined into exclude_ids, e.g. ["1","2"] gives
        // "1,2". It is empty when there are none.
        List<String> shown = VideoFeedsController.unitCampaignIds != null ? VideoFeedsController.unitCampaignIds.get(unitId) : null;
        String url = Uri.parse(sdk.getSetting(SdkController.SERVER_URL) + "/openapi/ad").buildUpon()
                .appendQueryParameter("app_id", sdk.getAppId()).appendQueryParameter("unit_id", unitId)
                .appendQueryParameter("ad_num", String.valueOf(adNum))
                .appendQueryParameter("exclude_ids", shown != null ? TextUtils.join(",", shown) : "")
                .build().toString();
        JSONObject response = new JSONObject(Http.get(url));
        // Any status other than 1, a missing one included, fails with the server's msg, or with
        // "no ads" when there is none.
        if (response.optInt("status") != 1) {
            throw new Exception(response.optString("msg", "no ads"));
        }
        // getJSONObject and getJSONArray throw when data or ads is missing, and load reports that
        // as a failure.
        JSONArray ads = response.getJSONObject("data").getJSONArray("ads");
        List<CampaignEx> campaigns = new ArrayList<CampaignEx>();
        for (int i = 0; i < ads.length(); i++) {
            campaigns.add(CampaignEx.parse(ads.getJSONObject(i)));
        }
        if (campaigns.isEmpty()) {
            throw new Exception("no ads");
        }
        return campaigns;
    }

    /**
     * A null failure means success. The listener is read only when the post runs, so a listener
     * detached in the meantime is told nothing.
     */
    private void deliver(final String failure) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadCallback listener = loadListener;
                if (listener == null) {
                    return;
                }
                if (failure == null) {
                    listener.onLoadSuccess();
                } else {
                    listener.onLoadFail(failure);
                }
            }
        });
    }

    private List<CampaignEx> readyCampaigns() {
        List<CampaignEx> ready = new ArrayList<CampaignEx>();
        // Only source type 1 is shown, whatever type load cached its campaigns under.
        List<CampaignEx> campaigns = CampaignCache.getInstance().getCampaigns(unitId, 1);
        for (int i = 0; campaigns != null && i < campaigns.size(); i++) {
            CampaignDownload download = CampaignCacheManager.getInstance().getDownload(campaigns.get(i));
            if (download != null && download.isReady()) {
                ready.add(campaigns.get(i));
            }
        }
        return ready;
    }

    public boolean isReady() {
        return !readyCampaigns().isEmpty();
    }

    /** The unit's next ready campaign in turn, as a view that plays it. */
    public VideoFeedsAdView show(ShowCallback callback) {
        List<CampaignEx> ready = readyCampaigns();
        if (ready.isEmpty()) {
            // Null when no cached campaign has its video ready.
            return null;
        }
        // Round robin: the unit's index advances on every show. For example, index 5 with 2 ready
        // campaigns picks the second one (5 % 2 = 1).
        int index = VideoFeedsController.getUnitIndex(unitId);
        VideoFeedsController.setUnitIndex(unitId, index + 1);
        CampaignEx campaign = ready.get(index % ready.size());
        return new VideoFeedsAdView(context, campaign, CampaignCacheManager.getInstance().getDownload(campaign), unitId, callback);
    }
}
