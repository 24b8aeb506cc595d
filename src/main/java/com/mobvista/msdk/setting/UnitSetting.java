package com.mobvista.msdk.setting;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A unit's setting from the settings server: the offset of its requests and its ad sources in
 * order (type 1 is the API source) with each source's load timeout in seconds, and its status
 * (1: active).
 */
public class UnitSetting {
    /**
     * These defaults stand when the server sends nothing: the unit is active, the offset is 1, and
     * the only source is the API source with an 8-second timeout.
     */
    private int status = 1;
    private int offset = 1;
    private JSONArray adSources = new JSONArray().put(1);
    private JSONArray adSourceTimeouts = new JSONArray().put(8);

    public static UnitSetting createDefault(String unitId) {
        return new UnitSetting();
    }

    /**
     * Every key missing from json keeps its default. unitId is not read.
     */
    public static UnitSetting parse(String unitId, JSONObject json) {
        UnitSetting setting = createDefault(unitId);
        setting.status = json.optInt("status", setting.status);
        setting.offset = json.optInt("offset", setting.offset);
        if (json.has("ad_source_list")) {
            // A key that is present but not an array gives null, which toQueue reads as an empty
            // queue.
            setting.adSources = json.optJSONArray("ad_source_list");
        }
        if (json.has("ad_source_timeout")) {
            setting.adSourceTimeouts = json.optJSONArray("ad_source_timeout");
        }
        return setting;
    }

    /** The status. */
    public int getStatus() {
        return status;
    }

    public int getOffset() {
        return offset;
    }

    public JSONArray getAdSources() {
        return adSources;
    }

    public JSONArray getAdSourceTimeouts() {
        return adSourceTimeouts;
    }

    public static Queue<Integer> parseSourceQueue(JSONArray sources) {
        return toQueue(sources);
    }

    public Queue<Integer> parseTimeoutQueue(JSONArray timeouts) {
        return toQueue(timeouts);
    }

    /**
     * Entries that are not numbers become 0, and a null array gives an empty queue.
     */
    private static Queue<Integer> toQueue(JSONArray array) {
        Queue<Integer> queue = new LinkedList<Integer>();
        for (int i = 0; array != null && i < array.length(); i++) {
            queue.add(array.optInt(i));
        }
        return queue;
    }
}
