package com.mobvista.msdk.b;

import android.content.Context;
import android.net.Uri;

import com.mobvista.msdk.base.common.net.Http;
import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.utils.CommonMD5;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.setting.UnitSetting;

import org.json.JSONObject;

/** Fetches settings from the settings server into the SettingCache. */
public class SettingRequester {
    private static final String TAG = "AdRequester";

    /** The app's setting. */
    public void requestAppSetting(Context context, String appId, String appKey) {
        request(context, appId, appKey, null);
    }

    /** A unit's setting (the app's for a null unit), off the main thread; null ids mean the SDK's own. */
    public void request(Context context, String appId, String appKey, final String unitId) {
        final SdkController sdk = SdkController.getInstance();
        // Ids are resolved on the calling thread, and the entry is cached under the resolved app
        // id.
        final String app = appId != null ? appId : sdk.getAppId();
        final String key = appKey != null ? appKey : sdk.getAppKey();
        // One new thread per request, since Http.get blocks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri.Builder url = Uri.parse(sdk.getSetting(SdkController.SERVER_URL) + "/setting").buildUpon()
                            .appendQueryParameter("app_id", app).appendQueryParameter("sign", CommonMD5.getMD5(app + key));
                    if (unitId != null) {
                        url.appendQueryParameter("unit_id", unitId);
                    }
                    JSONObject json = new JSONObject(Http.get(url.build().toString()));
                    SettingCache.put(app, unitId, UnitSetting.parse(unitId, json));
                } catch (Exception e) {
                    LogUtil.warn(TAG, "setting of " + unitId + " failed: " + e);
                }
            }
        }).start();
    }
}
