package com.mobvista.msdk.click;

import android.content.Context;

import com.mobvista.msdk.base.common.net.Http;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.utils.LogUtil;

import java.net.HttpURLConnection;

/** Fires a campaign's tracking URLs. */
public class UrlTracker {
    private static final String TAG = "UrlTracker";

    /** A GET of the URL off the main thread; the answer is only logged. */
    public static void track(Context context, final CampaignEx campaign, final String unitId, final String url,
                             final boolean followRedirects, final boolean isImpression) {
        // Each call starts its own thread. Nothing is retried, and nothing is returned to the
        // caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = Http.open(url, followRedirects);
                    int status = c.getResponseCode();
                    // Only the status is read; the body is never consumed.
                    c.disconnect();
                    LogUtil.debug(TAG, (isImpression ? "impression " : "track ") + unitId + " "
                            + (campaign != null ? campaign.getId() : "") + " " + url + " -> " + status);
                } catch (Exception e) {
                    // Every exception is caught here so that a failing URL ends only this thread.
                    LogUtil.warn(TAG, "track failed " + url + ": " + e);
                }
            }
        }).start();
    }
}
