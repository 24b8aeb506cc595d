package com.mobvista.msdk.b;

import com.mobvista.msdk.setting.UnitSetting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The settings fetched from the settings server, by app id and unit id (null for the app's). */
public class SettingCache {
    private static final SettingCache instance = new SettingCache();
    /**
     * Static and concurrent because SettingRequester's threads write while callers read.
     */
    private static final Map<String, UnitSetting> settings = new ConcurrentHashMap<String, UnitSetting>();

    public static SettingCache getInstance() {
        return instance;
    }

    /** The default setting. */
    public static UnitSetting getDefaultSetting() {
        return UnitSetting.createDefault(null);
    }

    /** The app's setting. */
    public static UnitSetting getAppSetting(String appId) {
        return getUnitSetting(appId, null);
    }

    public static UnitSetting getUnitSetting(String appId, String unitId) {
        // A null unit id makes the key appId + "_null", the app's own entry. Returns null until
        // that entry has been fetched.
        return settings.get(appId + "_" + unitId);
    }

    public static void put(String appId, String unitId, UnitSetting setting) {
        settings.put(appId + "_" + unitId, setting);
    }
}
