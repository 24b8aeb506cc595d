package com.mobvista.msdk.videocommon.setting;

import android.content.Context;


/** Loads a video unit's setting ahead of its first load when none is cached yet. */
public class VideoSettingLoader {
    public static void load(Context context, String unitId) {
        if (unitId != null && com.mobvista.msdk.b.SettingCache.getUnitSetting(com.mobvista.msdk.base.controller.SdkController.getInstance().getAppId(), unitId) == null) {
            new com.mobvista.msdk.b.SettingRequester().request(context, null, null, unitId);
        }
    }
}
