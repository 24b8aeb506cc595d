/*
 * Launches a full-screen video ad for a placement by sending a campaign and settings to
 * MovieActivity in a new task. showVideo picks the path. The full path takes a ready campaign,
 * marks the manager unavailable and playing, fetches a missing thumbnail, reports a view, builds a
 * CampaignRequest and notifies PlaybackTracker. The plain path, used in test mode or while a video
 * plays, only starts the activity. State such as playingCampaign, isPlaying and settings is
 * inherited, not declared here.
 */
package com.bridano.sdkandroid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.bridano.sdkandroid.core.AdManager;
import com.bridano.sdkandroid.core.Campaign;
import com.bridano.sdkandroid.core.CampaignRequest;
import com.bridano.sdkandroid.core.EventReporter;
import com.bridano.sdkandroid.core.FileDownloader;
import com.bridano.sdkandroid.core.FileStorage;
import com.bridano.sdkandroid.core.PlaybackTracker;
import com.bridano.sdkandroid.core.SdkLogger;
import com.bridano.sdkandroid.core.Settings;
import com.bridano.sdkandroid.core.BridaNoManagerImpl;

public class VideoAdManager extends AdManager {

    VideoAdManager(Context context, BridaNoManagerImpl manager) {
        super(context, manager);
    }

    /**
     * Logs the call first; a null intent starts nothing and returns silently, so the caller sees
     * no error.
     */
    public static void safedkStartActivity(
            Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * With a null intent no flags are set and the result comes from DexBridge.generateEmptyObject;
     * otherwise it returns what addFlags returns, the same intent.
     */
    public static Intent safedkAddFlags(
            Intent intent, int flags) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addFlags(flags);
    }

    public static Intent safedkPutExtras(
            Intent intent, Bundle bundle) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtras(bundle);
    }

    /**
     * The campaign comes from getCampaignForPlacement with no readiness check, and a fresh
     * Settings object is sent instead of the stored one; isPlaying, availability, thumbnails and
     * event reports are left as they are.
     */
    private void playVideo(Context context, String placementCode) {
        Campaign currentCampaign = getCampaignForPlacement(placementCode);
        SdkLogger.log(
                sdkOptions != null && sdkOptions.isLogEnabled(),
                "com.bridano.sdkandroid",
                "[BridaNo] Playing a video for the placement " + placementCode,
                SdkLogger.LogLevel.LOG_INFO);
        if (context != null) {
            if (sdkOptions != null && sdkOptions.getDelegate() != null) {
                sdkOptions.getDelegate().bridaNoViewWillAppear();
            }
            playingCampaign = currentCampaign;
            Intent intent = new Intent(context, MovieActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("campaign", currentCampaign);
            extras.putSerializable("settings", new Settings());
            safedkPutExtras(intent, extras);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // Activity, such as an application context.
            safedkAddFlags(intent, Intent.FLAG_ACTIVITY_NEW_TASK);

            safedkStartActivity(context, intent);
        } else {
            SdkLogger.log(
                    sdkOptions != null && sdkOptions.isLogEnabled(),
                    "com.bridano.sdkandroid",
                    "[BridaNo] You must pass a valid context",
                    SdkLogger.LogLevel.LOG_ERROR);
        }
    }

    private void playVideoWithAnimation(Context context, String placementCode, int animationResId) {
        // Availability is cleared before the lookup, so it stays false even when no campaign is
        // ready.
        setAvailable(false);

        Campaign currentCampaign = getReadyCampaign(placementCode);

        if (currentCampaign != null) {
            SdkLogger.log(
                    sdkOptions != null && sdkOptions.isLogEnabled(),
                    "com.bridano.sdkandroid",
                    "[BridaNo]\u00a0Playing a video for the placement " + placementCode,
                    SdkLogger.LogLevel.LOG_INFO);
            // isPlaying is set only when both context and settings are present; with either
            // missing, only an error is logged.
            if (context != null && settings != null) {
                isPlaying = true;
                if (sdkOptions != null && sdkOptions.getDelegate() != null) {
                    sdkOptions.getDelegate().bridaNoViewWillAppear();
                }
                playingCampaign = currentCampaign;
                // Download the thumbnail if it is not cached yet
                if (currentCampaign.getThumbnailUrl() != null
                        && !isFileCached(
                                playingCampaign, FileStorage.Folder.vc_thumbnails)) {
                    new FileDownloader(
                            context.getApplicationContext(),
                            currentCampaign.getThumbnailUrl(),
                            FileDownloader.FileType.THUMBNAIL,
                            currentCampaign);
                    currentCampaign.setStatus(Campaign.Status.TSAVE);
                }
                // The view event needs both the settings' view URL and a server URL; without them
                // it is skipped without logging.
                if (settings.getViewUrl() != null
                        && serverInfo != null
                        && serverInfo.getUrl() != null) {
                    EventReporter.report(
                            EventReporter.EventType.VIEW,
                            null,
                            settings.getViewUrl(),
                            null,
                            null,
                            serverInfo.getUrl());
                }

                new CampaignRequest(
                        this,
                        settings.getRequestUrl(),
                        currentCampaign,
                        this,
                        0,
                        0);

                Intent intent = new Intent(context, MovieActivity.class);
                Bundle extras = new Bundle();
                extras.putSerializable("campaign", currentCampaign);
                extras.putSerializable("settings", settings);
                // -1 means no animation: the extra is left out, so MovieActivity gets no animation
                // key.
                if (animationResId != -1) {
                    extras.putInt("animation", animationResId);
                }
                safedkPutExtras(intent, extras);
                safedkAddFlags(intent, Intent.FLAG_ACTIVITY_NEW_TASK);

                safedkStartActivity(context, intent);
                // The tracker is notified as soon as startActivity returns, which comes before the
                // activity is shown.
                PlaybackTracker.getInstance()
                        .onPlaybackStarted();
            } else {
                SdkLogger.log(
                        sdkOptions != null && sdkOptions.isLogEnabled(),
                        "com.bridano.sdkandroid",
                        "[BridaNo] You must pass a valid context",
                        SdkLogger.LogLevel.LOG_ERROR);
            }
        } else {
            SdkLogger.log(
                    sdkOptions != null && sdkOptions.isLogEnabled(),
                    "com.bridano.sdkandroid",
                    "[BridaNo] No video is ready to play for the placement code given : "
                            + placementCode,
                    SdkLogger.LogLevel.LOG_ERROR);
            // The 1501 report needs settings, its error URL, a server URL and sdkOptions; its
            // detail names the app id and placement code.
            if (settings != null
                    && settings.getErrorUrl() != null
                    && serverInfo != null
                    && serverInfo.getUrl() != null
                    && sdkOptions != null) {
                EventReporter.report(
                        EventReporter.EventType.ERROR,
                        EventReporter.Severity.Error,
                        settings.getErrorUrl(),
                        "1501 : Video not available",
                        "BridaNoManager - " + getAppId() + " - " + placementCode,
                        serverInfo.getUrl());
            }
        }
    }

    @Override
    public void showVideo(Context context, String placementCode, int animationResId) {
        // Enabled, not in test mode and not playing takes the full path; enabled in test mode or
        // while playing falls to playVideo, which ignores animationResId; disabled only logs.
        if (isEnabled && !isTestMode && !isPlaying) {
            playVideoWithAnimation(context, placementCode, animationResId);
        } else if (isEnabled) {
            playVideo(context, placementCode);
        } else {
            SdkLogger.log(
                    sdkOptions != null && sdkOptions.isLogEnabled(),
                    "com.bridano.sdkandroid",
                    "[BridaNo] BridaNo was disabled by our server, canceling video.",
                    SdkLogger.LogLevel.LOG_INFO);
        }
    }
}
