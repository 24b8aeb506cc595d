package com.mobvista.msdk.videocommon.cache;

import com.mobvista.msdk.base.entity.CampaignEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The campaigns last received for each unit and ad source type. */
public class CampaignCache {
    private static final CampaignCache instance = new CampaignCache();
    private final Map<String, List<CampaignEx>> campaigns = new ConcurrentHashMap<String, List<CampaignEx>>();

    public static CampaignCache getInstance() {
        return instance;
    }

    public List<CampaignEx> getCampaigns(String unitId, int sourceType) {
        // The key joins the unit and the type, e.g. unit "123" with type 1 gives "123_1".
        List<CampaignEx> list = campaigns.get(unitId + "_" + sourceType);
        // Returns a copy so callers cannot change the stored list. Null when nothing was put for
        // the key.
        return list != null ? new ArrayList<CampaignEx>(list) : null;
    }

    public void put(String unitId, int sourceType, List<CampaignEx> list) {
        // Replaces the earlier list for the key. The list is copied, so it must not be null.
        campaigns.put(unitId + "_" + sourceType, new ArrayList<CampaignEx>(list));
    }
}
