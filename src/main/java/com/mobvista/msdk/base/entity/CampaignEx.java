package com.mobvista.msdk.base.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A campaign of the ad server's response. */
public class CampaignEx {
    private String id;
    private String videoUrl;
    private int tImp;
    private String clickURL;
    private String noticeUrl;
    private String impressionURL;
    private String onlyImpressionURL;
    private final List<String> adUrlList = new ArrayList<String>();
    private final Map<Integer, String> advImpList = new LinkedHashMap<Integer, String>();

    public static CampaignEx parse(JSONObject json) {
        CampaignEx c = new CampaignEx();
        // A missing id gives an empty string, while a missing URL below gives null.
        c.id = json.optString("id");
        c.videoUrl = json.optString("video_url", null);
        // 0 when missing.
        c.tImp = json.optInt("t_imp");
        c.clickURL = json.optString("click_url", null);
        c.noticeUrl = json.optString("notice_url", null);
        c.impressionURL = json.optString("impression_url", null);
        c.onlyImpressionURL = json.optString("only_impression_url", null);
        JSONArray urls = json.optJSONArray("ad_url_list");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            c.adUrlList.add(urls.optString(i));
        }
        JSONArray advImp = json.optJSONArray("adv_imp");
        for (int i = 0; advImp != null && i < advImp.length(); i++) {
            JSONObject o = advImp.optJSONObject(i);
            // A repeated sec keeps the last URL, at the first one's position in the map.
            c.advImpList.put(o.optInt("sec"), o.optString("url"));
        }
        return c;
    }

    public String getId() {
        return id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** Seconds of play after which the impression counts. */
    public int getTImp() {
        return tImp;
    }

    public String getClickURL() {
        return clickURL;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getImpressionURL() {
        return impressionURL;
    }

    public String getOnlyImpressionURL() {
        return onlyImpressionURL;
    }

    public List<String> getAdUrlList() {
        // The list itself, which callers can change.
        return adUrlList;
    }

    /** Second of play to tracking URL; the player removes the ones it has fired. */
    public Map<Integer, String> getAdvImpList() {
        return advImpList;
    }
}
