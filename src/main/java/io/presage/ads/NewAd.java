package io.presage.ads;

import io.presage.model.Advertiser;
import io.presage.model.Parameter;

import org.json.JSONArray;
import org.json.JSONObject;

/** An ad as the ad server describes it; its format's events and actions go to its listener. */
public class NewAd {
    public interface Listener {
        void onFormatEvent(NewAd ad, String event);

        void onFormatError(NewAd ad, String event, String msg);

        void onExecuteAction(NewAd ad, String action);
    }

    /**
     * Every field getter reads this object on each call and falls back to optString's default when
     * its key is absent.
     */
    private final JSONObject json;
    private final String adUnitId;
    private Listener listener;

    public NewAd(JSONObject json, String adUnitId) {
        this.json = json;
        this.adUnitId = adUnitId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, the event is dropped.
     */
    public void onFormatEvent(String event) {
        if (listener != null) {
            listener.onFormatEvent(this, event);
        }
    }

    /**
     * With no listener set, the error is dropped.
     */
    public void onFormatError(String event, String msg) {
        if (listener != null) {
            listener.onFormatError(this, event, msg);
        }
    }

    public void onExecuteAction(String action) {
        if (listener != null) {
            listener.onExecuteAction(this, action);
        }
    }

    public String getJsonAd() {
        return json.toString();
    }

    public String getId() {
        return json.optString("id");
    }

    public String getLinkUrl() {
        return json.optString("link_url");
    }

    public String getCampaignId() {
        return json.optString("campaign_id");
    }

    public String getClientTrackerPattern() {
        return json.optString("client_tracker_pattern");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The address of the format (the ad's page) that shows the ad. */
    public String getFormatUrl() {
        // An ad without a format object gives the same result as a format without a url.
        JSONObject format = json.optJSONObject("format");
        return format == null ? "" : format.optString("url");
    }

    public Advertiser getAdvertiser() {
        JSONObject advertiser = json.optJSONObject("advertiser");
        return advertiser == null ? new Advertiser("", "")
                : new Advertiser(advertiser.optString("id"), advertiser.optString("name"));
    }

    /** The parameter of that name that the ad overrides, null when it overrides none. */
    public Parameter getOverridedParameter(String key) {
        // The first entry whose name matches wins, and entries that are not objects are skipped.
        // key must not be null.
        JSONArray params = json.optJSONArray("params");
        for (int i = 0; params != null && i < params.length(); i++) {
            JSONObject param = params.optJSONObject(i);
            if (param != null && key.equals(param.optString("name"))) {
                return new Parameter(key, param.optString("value"));
            }
        }
        return null;
    }
}
