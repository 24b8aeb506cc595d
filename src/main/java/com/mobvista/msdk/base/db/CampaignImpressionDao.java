package com.mobvista.msdk.base.db;

import android.content.ContentValues;

import com.mobvista.msdk.base.b.BaseDatabaseHelper;

/** The campaigns' impressions. */
public class CampaignImpressionDao {
    private static CampaignImpressionDao instance;
    private final BaseDatabaseHelper helper;

    private CampaignImpressionDao(BaseDatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized CampaignImpressionDao getInstance(BaseDatabaseHelper helper) {
        if (instance == null || instance.helper != helper) {
            instance = new CampaignImpressionDao(helper);
        }
        return instance;
    }

    public synchronized long insert(String campaignId) {
        ContentValues values = new ContentValues();
        values.put("campaign_id", campaignId);
        values.put("time", System.currentTimeMillis());
        // Each call adds a row, so repeated impressions are kept separately. Returns the row id,
        // or -1 on failure.
        return helper.getWritableDatabase().insert("campaign_impression", null, values);
    }
}
