/*
 * Turns video player callbacks into ad tracking for one campaign. Progress ticks fire the
 * impression URLs once and fire advertiser URLs, either keyed by second or as one plain list. They
 * also send play-state codes to the unit cache helper. The first completion sets playCompleted,
 * which stops that tracking and makes later ticks report a replay code instead. Errors reach the
 * listener once and are stored as error records. All state is boolean flags and the URL map on the
 * instance, and only pauseReported is ever cleared.
 */
package com.mobvista.msdk.videofeeds.playback;

import android.content.Context;
import android.text.TextUtils;

import com.mobvista.msdk.base.common.click.ClickController;
import com.mobvista.msdk.base.db.CampaignImpressionDao;
import com.mobvista.msdk.base.db.ErrorReportDao;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.entity.ErrorReport;
import com.mobvista.msdk.base.utils.MvLog;
import com.mobvista.msdk.playercommon.VideoPlayerListener;
import com.mobvista.msdk.videofeeds.controller.VideoFeedsController;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.MobvistaThreadBridge;
import com.safedk.android.utils.Logger;
import com.mobvista.msdk.base.utils.DeviceUtils;
import com.mobvista.msdk.base.b.SdkDatabase;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

// ====== play process events ====== //
public class PlayerEventReporter implements VideoPlayerListener {
    private static String logTag;

    static {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/videofeeds/c/a;-><clinit>()V");
        // initLogTag runs only when this check passes, so otherwise logTag stays null and every
        // MvLog call here gets a null tag.
        if (DexBridge.isSDKEnabled("com.mobvista")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/videofeeds/c/a;-><clinit>()V");
            initLogTag();
            instance.stopMeasure("Lcom/mobvista/msdk/videofeeds/c/a;-><clinit>()V");
        }
    }

    static void initLogTag() {
        logTag = PlayerEventReporter.class.getName();
    }

    private com.mobvista.msdk.videocommon.download.CampaignDownload downloadListener;

    // report
    private Context context;
    private CampaignEx campaign;
    private String unitId;
    private PlaybackListener listener;
    private ErrorReportDao errorReporter;

    // impression
    private boolean impressionReported;

    // click
    private ClickController clickTracker;
    /**
     * Maps a countdown second to a tracking URL; onPlayProgress removes each entry through its
     * iterator once fired, so each fires at most once per map.
     */
    private Map<Integer, String> advImpMap;        // ADV imp tracking urls
    private boolean adUrlsReported;

    /**
     * startReported, pauseReported and playCompleted together pick which play-state code (1 to 4)
     * gets sent, and errorReported limits listener.onError from onPlayError to one call.
     */
    private boolean startReported;
    private boolean pauseReported;
    private boolean playCompleted;
    private boolean errorReported;

    public PlayerEventReporter() {

    }

    /**
     * clickTracker and errorReporter are built only for a non-null context, and later steps check
     * them, so a null context turns off URL tracking and error storage.
     */
    public PlayerEventReporter(com.mobvista.msdk.videocommon.download.CampaignDownload downloadListener, Context context, CampaignEx campaign, String unitId,
                 PlaybackListener listener) {
        this.downloadListener = downloadListener;
        this.context = context;
        this.campaign = campaign;
        this.unitId = unitId;
        this.listener = listener;

        if (context != null) {
            clickTracker = new ClickController(context);
            errorReporter = ErrorReportDao.getInstance(SdkDatabase.getInstance(context));
        }

        if (campaign != null) {
            advImpMap = campaign.getAdvImpList();
        }
    }

    public final PlaybackListener getListener() {
        return this.listener;
    }
    
    @Override
    public void onPlayStarted(int i) {
        MvLog.debug(logTag, "onPlayStarted");
    }

    @Override
    public void onPlayProgress(int timeCountDown, int duration) {
        try{
            if (!playCompleted){
                try{
                    // impression
                    if (!impressionReported && campaign != null) {
                        // A non-zero TImp fires the impression when the countdown equals min(TImp,
                        // duration): TImp 5 with duration 3 fires at 3, TImp 2 with duration 30
                        // fires at 2. It needs an exact match.
                        if (campaign.getTImp() !=0){
                            int impressionTime = Math.min(campaign.getTImp(), duration);
                            if (timeCountDown == impressionTime) {
                                trackImpression(campaign);
                                trackOnlyImpression(campaign);
                                if (listener != null) listener.onImpression();
                                impressionReported = true;
                            }
                        }else{
                            trackImpression(campaign);
                            trackOnlyImpression(campaign);
                            impressionReported = true;
                            if (listener != null) listener.onImpression();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // click
                    if (campaign != null) {
                        // The plain ad URL list is used only when the keyed map is null or empty.
                        if (advImpMap != null && advImpMap.size() > 0) {
                            Iterator<Map.Entry<Integer, String>> it = advImpMap.entrySet().iterator();

                            while (it.hasNext()) {
                                Map.Entry<Integer, String> entry = it.next();
                                Integer time = entry.getKey();
                                String clickUrl = entry.getValue();

                                // clickTracker is not passed to UrlTracker; its null check only
                                // gates tracking on the constructor having had a context.
                                if (timeCountDown == time.intValue() && clickTracker != null) {
                                    if (!TextUtils.isEmpty(clickUrl)) {
                                        com.mobvista.msdk.click.UrlTracker.track(context, campaign, unitId, clickUrl, false, false);
                                        // Removing through the iterator lets the loop change the
                                        // map while walking it. Entries with an empty URL are
                                        // never removed and are checked again on every tick.
                                        it.remove();
                                    }
                                }
                            }
                        } else if (campaign.getAdUrlList() != null && campaign.getAdUrlList().size() > 0 && !adUrlsReported) {
                            List<String> urlList = campaign.getAdUrlList();
                            for (String url : urlList) {
                                if (clickTracker != null) {
                                    if (!TextUtils.isEmpty(url)) {
                                        com.mobvista.msdk.click.UrlTracker.track(context, campaign, unitId, url, false, true);
                                    }
                                }
                            }

                            // Set even if every URL was empty, so the list is walked at most once.
                            adUrlsReported = true;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            MvLog.debug(logTag, "onPlayStarted");

            // report statistic: 1 on first start, 3 when playback runs again after completion
            if (!playCompleted) {
                if (!startReported) {

                    com.mobvista.msdk.videocommon.cache.UnitCacheHelper.reportPlayState(context, campaign, 1, unitId);

                    startReported = true;
                }
            } else {
                if (!pauseReported) {

                    com.mobvista.msdk.videocommon.cache.UnitCacheHelper.reportPlayState(context, campaign, 3, unitId);

                    pauseReported = true;
                }
            }

            // Called on every tick, including after completion.
            if (downloadListener != null) downloadListener.setInUse(true);
            MvLog.debug(logTag, "onPlayProgress timeCountDown:" + timeCountDown);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPlayProgressMS(int timeMillis, int durationMillis) {
        MvLog.debug(logTag, "onPlayProgressMS");
    }

    @Override
    public void onPlayCompleted() {
        MvLog.debug(logTag, "onPlayCompleted");
        // Only the first completion sends 2. Later completions send 4 only if a replay tick has
        // sent 3 since the last one.
        if (!playCompleted) {
            // report statistic
            com.mobvista.msdk.videocommon.cache.UnitCacheHelper.reportPlayState(context, campaign, 2, unitId);

            playCompleted = true;
        } else {
            if (pauseReported) {
                com.mobvista.msdk.videocommon.cache.UnitCacheHelper.reportPlayState(context, campaign, 4, unitId);
                pauseReported = false;
            }

        }
    }

    @Override
    public void onPlayError(String errorStr) {
        // The listener hears only the first error, but every call with a non-empty message and a
        // context still stores an error record.
        if (listener != null && !errorReported) {
            listener.onError(errorStr);
            errorReported = true;
        }
        MvLog.debug(logTag, "onPlayError errorStr:" + errorStr);

        if (downloadListener != null) downloadListener.setInUse(true);

        try {
            if (this.campaign != null) {
                if (!TextUtils.isEmpty(errorStr)){

                    if (context != null){

                        int networkType = DeviceUtils.getNetworkType(context);
                        // The URL field takes the notice URL and falls back to the click URL when
                        // it is null; the network type code and its name both come from
                        // DeviceUtils.
                        ErrorReport adCacheError = new ErrorReport("2000024", networkType, this.campaign.getNoticeUrl() != null?this.campaign.getNoticeUrl():this.campaign.getClickURL(), errorStr, DeviceUtils.getNetworkTypeName(context, networkType));
                        if (errorReporter != null) {
                            errorReporter.insert(adCacheError);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlaySetDataSourceError(String error) {

    }

    @Override
    public void OnBufferingStart(String timeoutMessage) {
        // Not gated by errorReported, so every buffering start sends this error to the listener.
        if (listener != null) listener.onError("player buffer timeout");
        MvLog.debug(logTag, "onBufferTimeOut");
    }

    @Override
    public void OnBufferingEnd() {
    }

    /**
     * Fires the impression URL and records this.campaign's id under unitId in
     * VideoFeedsController. It then writes ad's id to the impression table, and that write happens
     * even when the impression URL is empty.
     */
    private void trackImpression(final CampaignEx ad) {
        try{
            if (ad != null) {
                if (!TextUtils.isEmpty(ad.getImpressionURL())) {
                    com.mobvista.msdk.click.UrlTracker.track(this.context, ad, unitId, ad.getImpressionURL(), false, true);
                    CampaignEx c = this.campaign;
                    try {
                        if (VideoFeedsController.unitCampaignIds != null && c != null && !TextUtils.isEmpty(unitId) && c != null && !TextUtils.isEmpty(c.getId())) {
                            VideoFeedsController.addCampaignId(unitId, c.getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The database insert runs on a new thread, off the progress callback's thread. A
                // failure there is only logged.
                MobvistaThreadBridge.threadStart(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(context != null) {
                                CampaignImpressionDao.getInstance(SdkDatabase.getInstance(context))
                                        .insert(ad.getId());
                            }
                        } catch (Exception e) {
                            MvLog.error(logTag, "campain can't insert db");
                        }
                    }
                }));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Stores the current time under the only-impression URL in unitLoadTimes before tracking it.
     * If that map is null, nothing is stored or tracked.
     */
    private void trackOnlyImpression(final CampaignEx ad) {
        try{
            {
                if (ad != null && !TextUtils.isEmpty(ad.getOnlyImpressionURL())) {
                    if (VideoFeedsController.unitLoadTimes != null) {
                        VideoFeedsController.unitLoadTimes.put(ad.getOnlyImpressionURL(), System.currentTimeMillis());
                        com.mobvista.msdk.click.UrlTracker.track(this.context, ad, unitId, ad.getOnlyImpressionURL(), false, true);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
