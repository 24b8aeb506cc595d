package com.bridano.sdkandroid.core;

import org.json.JSONObject;

import java.io.Serializable;

/** A video campaign of a placement, as the server sends it. */
public class Campaign implements Serializable {
    /** NEW as received, VSAVE once its video is saved, TSAVE once its thumbnail is being saved. */
    public enum Status { NEW, VSAVE, TSAVE }

    private final String id;
    private final String placement;
    private final String videoUrl;
    private final String thumbnailUrl;
    private final int duration;
    private final int requiredSeconds;
    private final LinkInfo link;
    /**
     * Starts as NEW; AdManager or FileDownloader set VSAVE once the video file exists.
     */
    private Status status = Status.NEW;

    public Campaign(JSONObject json) {
        // Missing strings become empty, except the thumbnail, which stays null.
        id = json.optString("id");
        placement = json.optString("placement");
        videoUrl = json.optString("video");
        thumbnailUrl = json.optString("thumbnail", null);
        duration = json.optInt("duration");
        // Missing numbers become 0; a required time of 0 shows the skip button from the start.
        requiredSeconds = json.optInt("requiredSeconds");
        JSONObject linkJson = json.optJSONObject("link");
        // Without a link object the campaign has no link, and a touch on its video does nothing.
        link = linkJson == null ? null : new LinkInfo(linkJson);
    }

    public String getId() {
        return id;
    }

    public String getPlacement() {
        return placement;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /** The video's length in seconds. */
    public int getDuration() {
        return duration;
    }

    /** The seconds to watch before the video can be skipped. */
    public int getRequiredSeconds() {
        return requiredSeconds;
    }

    public LinkInfo getLink() {
        return link;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
