package com.bridano.sdkandroid.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the ad managers: asks the server given by the app's setting for its server info and
 * settings, then receives the campaigns of each placement and keeps their videos downloaded.
 */
public abstract class AdManager implements CampaignRequest.Listener, CampaignRequest.ErrorListener {
    /** The app's setting that gives the address of the BridaNo server. */
    public static final String SERVER_URL = "com.bridano.ServerUrl";

    /**
     * The last manager made; FileDownloader and PlaybackTracker reach it through getInstance.
     */
    private static AdManager instance;

    protected final Context context;
    protected final BridaNoManagerImpl manager;
    protected BridaNoOptions sdkOptions;
    protected Campaign playingCampaign;
    protected Settings settings;
    protected ServerInfo serverInfo;
    protected boolean isEnabled;
    protected boolean isTestMode;
    protected boolean isPlaying;
    protected boolean isAvailable;
    private final Map<String, Campaign> campaigns = new HashMap<>();

    protected AdManager(Context context, BridaNoManagerImpl manager) {
        // The application context, so the manager holds on to no activity.
        this.context = context.getApplicationContext();
        this.manager = manager;
        this.sdkOptions = manager.getOptions();
        instance = this;
        final String address;
        try {
            // The app's manifest must carry meta-data with this key; without a meta-data bundle
            // this line throws.
            address = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(SERVER_URL);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        // Both requests block, so they run off the main thread; their results reach the fields
        // only on the main thread.
        new Thread(() -> {
            try {
                // Timeouts of 0 wait without limit. This answer names the ad server that the
                // following requests go to.
                final JSONObject info = new JSONObject(HttpHelper.get(address + "/serverinfo?app="
                        + Uri.encode(getAppId()), 0, 0));
                final ServerInfo server = new ServerInfo(info.getString("url"));
                // Settings come from the assigned ad server, in the device's language.
                final Settings loaded = new Settings(new JSONObject(HttpHelper.get(server.getUrl()
                        + "/settings?app=" + Uri.encode(getAppId())
                        + "&lang=" + Locale.getDefault().getLanguage(), 0, 0)));
                // All fields are set in one post on the main thread, where the campaign callbacks
                // also run.
                main.post(() -> {
                    serverInfo = server;
                    isEnabled = info.optBoolean("enabled");
                    isTestMode = info.optBoolean("testMode");
                    settings = loaded;
                    // Campaigns are requested only when the server enables the app; the answer
                    // arrives in onCampaigns.
                    if (isEnabled) {
                        new CampaignRequest(this, settings.getRequestUrl(), null, this, 0, 0);
                    }
                });
            } catch (Exception e) {
                // On any failure, including a malformed answer, the fields stay unset and the
                // error is only logged.
                main.post(() -> onError(e));
            }
        }).start();
    }

    public static AdManager getInstance() {
        return instance;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public String getAppId() {
        return manager.getAppId();
    }

    /**
     * The placement's campaign whether or not its video is saved yet.
     */
    public Campaign getCampaignForPlacement(String placementCode) {
        return campaigns.get(placementCode);
    }

    /** The placement's campaign once its video is saved, else null. */
    public Campaign getReadyCampaign(String placementCode) {
        Campaign campaign = campaigns.get(placementCode);
        return campaign != null && campaign.getStatus() != Campaign.Status.NEW ? campaign : null;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isFileCached(Campaign campaign, FileStorage.Folder folder) {
        return FileStorage.getFile(context, folder, campaign).exists();
    }

    /** Each campaign takes its placement's place and has its video downloaded unless cached. */
    @Override
    public void onCampaigns(List<Campaign> received) {
        for (Campaign campaign : received) {
            // A later campaign for the same placement replaces the earlier one.
            campaigns.put(campaign.getPlacement(), campaign);
            // A video already saved under this campaign id is reused, and the campaign is ready at
            // once.
            if (isFileCached(campaign, FileStorage.Folder.vc_videos)) {
                campaign.setStatus(Campaign.Status.VSAVE);
                setAvailable(true);
            } else {
                // The downloader marks the campaign ready once the video is saved.
                new FileDownloader(context, campaign.getVideoUrl(), FileDownloader.FileType.VIDEO, campaign);
            }
        }
    }

    @Override
    public void onError(Exception error) {
        // Null options count as logging off.
        SdkLogger.log(sdkOptions != null && sdkOptions.isLogEnabled(), "com.bridano.sdkandroid",
                "[BridaNo] Request failed: " + error, SdkLogger.LogLevel.LOG_ERROR);
    }

    public abstract void showVideo(Context context, String placementCode, int animationResId);
}
