package com.mobvista.msdk.videocommon.cache;

import android.content.Context;
import android.net.Uri;

import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.click.UrlTracker;
import com.mobvista.msdk.base.controller.SdkController;

public class UnitCacheHelper {
    /**
     * Reports a campaign's play state to the ad server: 1 started, 2 completed, 3 replayed,
     * 4 replay completed.
     */
    public static void reportPlayState(Context context, CampaignEx campaign, int state, String unitId) {
        // The report is a GET that UrlTracker fires off the main thread without following
        // redirects. A null campaign sends an empty cid.
        String url = Uri.parse(SdkController.getInstance().getSetting(SdkController.SERVER_URL) + "/report").buildUpon()
                .appendQueryParameter("key", "play_state").appendQueryParameter("unit_id", unitId)
                .appendQueryParameter("cid", campaign != null ? campaign.getId() : "")
                .appendQueryParameter("state", String.valueOf(state)).build().toString();
        UrlTracker.track(context, campaign, unitId, url, false, false);
    }
}
