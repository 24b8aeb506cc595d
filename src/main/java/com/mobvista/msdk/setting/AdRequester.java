package com.mobvista.msdk.setting;

import android.content.Context;
import android.net.Uri;

import com.mobvista.msdk.base.common.net.Http;
import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.utils.CommonMD5;
import com.mobvista.msdk.base.utils.LogUtil;

import org.json.JSONObject;

/** Fetches a unit's setting from the settings server into the UnitSettingCache. */
public class AdRequester {
    private static final String TAG = "AdRequester";

    /** Runs off the main thread; null ids mean the SDK's own. */
    public void request(Context context, String appId, String appKey, final String unitId) {
        final SdkController sdk = SdkController.getInstance();
        final String app = appId != null ? appId : sdk.getAppId();
        final String key = appKey != null ? appKey : sdk.getAppKey();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Uri.parse(sdk.getSetting(SdkController.SERVER_URL) + "/setting").buildUpon()
                            .appendQueryParameter("app_id", app).appendQueryParameter("sign", CommonMD5.getMD5(app + key))
                            .appendQueryParameter("unit_id", unitId).build().toString();
                    JSONObject json = new JSONObject(Http.get(url));
                    UnitSettingCache.put(app, unitId, UnitSetting.parse(unitId, json));
                } catch (Exception e) {
                    LogUtil.warn(TAG, "setting of " + unitId + " failed: " + e);
                }
            }
        }).start();
    }
}
