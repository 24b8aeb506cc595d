package com.safedk.android.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device as SafeDK reports it: an id made once and kept in the app's SharedPreferences, and
 * the audience bucket (0-99) that the id falls into.
 */
public class DeviceData {
    private static final String PREFS_NAME = "SafeDKDevice";
    private static final String DEVICE_ID = "deviceId";

    private final String deviceId;

    public DeviceData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID, id).commit();
        }
        deviceId = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getAudience() {
        return Math.floorMod(deviceId.hashCode(), 100);
    }
}
