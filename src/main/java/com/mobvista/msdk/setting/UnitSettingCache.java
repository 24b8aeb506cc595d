package com.mobvista.msdk.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The units' settings fetched from the settings server, by app id and unit id. */
public class UnitSettingCache {
    private static final UnitSettingCache instance = new UnitSettingCache();
    private static final Map<String, UnitSetting> settings = new ConcurrentHashMap<String, UnitSetting>();

    public static UnitSettingCache getInstance() {
        return instance;
    }

    public static UnitSetting getUnitSetting(String appId, String unitId) {
        return settings.get(appId + "_" + unitId);
    }

    public static void put(String appId, String unitId, UnitSetting setting) {
        settings.put(appId + "_" + unitId, setting);
    }
}
