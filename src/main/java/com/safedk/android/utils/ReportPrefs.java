package com.safedk.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state of the active-device report, kept in the app's SharedPreferences.
 */
public class ReportPrefs {
    private static final String PREFS_NAME = "SafeDKReports";
    private static final String LAST_REPORT_TIME = "lastReportTime";
    private static final String LAST_REPORTED_VERSION = "lastReportedVersion";
    private static final String PENDING_FOREGROUND_TIME = "pendingForegroundTime";
    private static final String FOREGROUND_TIME = "foregroundTime";

    private final SharedPreferences prefs;

    public ReportPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public long getLastReportTime() {
        return prefs.getLong(LAST_REPORT_TIME, 0L);
    }

    public int getLastReportedVersion() {
        return prefs.getInt(LAST_REPORTED_VERSION, 0);
    }

    public long getPendingForegroundTime() {
        return prefs.getLong(PENDING_FOREGROUND_TIME, 0L);
    }

    public long getForegroundTime() {
        return prefs.getLong(FOREGROUND_TIME, 0L);
    }

    public void saveReportState(long time, int version, long pendingForeground, long foreground) {
        prefs.edit()
                .putLong(LAST_REPORT_TIME, time)
                .putInt(LAST_REPORTED_VERSION, version)
                .putLong(PENDING_FOREGROUND_TIME, pendingForeground)
                .putLong(FOREGROUND_TIME, foreground)
                .commit();
    }
}
