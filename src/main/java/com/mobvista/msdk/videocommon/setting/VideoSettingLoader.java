package com.mobvista.msdk.videocommon.setting;

import android.content.Context;

import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.setting.AdRequester;
import com.mobvista.msdk.setting.UnitSettingCache;

/** Loads a video unit's setting ahead of its first load when none is cached yet. */
public class VideoSettingLoader {
    public static void load(Context context, String unitId) {
        if (unitId != null && UnitSettingCache.getUnitSetting(SdkController.getInstance().getAppId(), unitId) == null) {
            new AdRequester().request(context, null, null, unitId);
        }
    }
}
