package com.mobvista.msdk.videocommon.setting;

import android.content.Context;

import com.mobvista.msdk.b.SettingCache;
import com.mobvista.msdk.b.SettingRequester;
import com.mobvista.msdk.base.controller.SdkController;


/** Loads a video unit's setting ahead of its first load when none is cached yet. */
public class VideoSettingLoader {
    public static void load(Context context, String unitId) {
        // A request goes out only when no setting is cached for this app and unit. A null unit id
        // does nothing.
        if (unitId != null && SettingCache.getUnitSetting(SdkController.getInstance().getAppId(), unitId) == null) {
            new SettingRequester().request(context, null, null, unitId);
        }
    }
}
