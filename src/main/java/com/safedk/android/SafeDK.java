package com.safedk.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.safedk.android.analytics.devices.DeviceReporter;
import com.safedk.android.internal.DeviceData;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReportPrefs;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SafeDK's state: the application context and the settings that the app ships as meta-data in its
 * manifest (com.safedk.DebugMode, com.safedk.DeactivatedToggles, the per-feature switches and
 * com.safedk.ServerUrl, where the active-device report goes).
 */
public class SafeDK {
    private static final String TAG = "SafeDK";
    public static final String DEACTIVATED_TOGGLES = "com.safedk.DeactivatedToggles";
    public static final String SERVER_URL = "com.safedk.ServerUrl";
    private static final SafeDK instance = new SafeDK();
    // One report at a time, as they share the report state.
    private static final ExecutorService reports = Executors.newSingleThreadExecutor();

    private volatile Context context;
    private volatile Bundle settings = new Bundle();
    private volatile DeviceData deviceData;

    public static SafeDK getInstance() {
        return instance;
    }

    /**
     * Keeps the application context and (re)reads SafeDK's settings from the manifest.
     */
    public static void start(Context context) {
        instance.context = context.getApplicationContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            instance.settings = metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "Failed to read settings", e);
        }
        Logger.d(TAG, "Started, deactivated toggles: " + instance.getDeactivatedToggles());
        instance.deviceData = new DeviceData(instance.context);
        String serverUrl = instance.settings.getString(SERVER_URL, "");
        if (!serverUrl.isEmpty()) {
            reports.execute(instance.newDeviceReporter(serverUrl));
        }
    }

    private DeviceReporter newDeviceReporter(String serverUrl) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo app = context.getApplicationInfo();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = new PackageInfo();
        }
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        return new DeviceReporter(serverUrl, deviceData.getDeviceId(), packageInfo.versionCode, packageInfo.versionName,
                isDebugMode(), deviceData.getDeviceId(), new ReportPrefs(context),
                (app.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0,
                "com.android.vending".equals(packageManager.getInstallerPackageName(context.getPackageName())),
                process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    }

    public Context getApplicationContext() {
        return context;
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public boolean isDebugMode() {
        return "true".equals(String.valueOf(settings.get("com.safedk.DebugMode")));
    }

    public JSONArray getDeactivatedToggles() {
        return new JSONArray(getList(DEACTIVATED_TOGGLES));
    }

    /**
     * True when the comma-separated setting lists the SDK key.
     */
    public boolean isListed(String setting, String sdkKey) {
        return getList(setting).contains(sdkKey);
    }

    private List<String> getList(String setting) {
        String value = settings.getString(setting, "").trim();
        return value.isEmpty() ? Arrays.<String>asList() : Arrays.asList(value.split("\\s*,\\s*"));
    }
}
