/*
 * Decides from the stored last report time and version whether this device should be reported as
 * active for the first time today, this month, or ever for this app version, and posts a JSON
 * summary if so. run reads the prior state from ReportPrefs and writes the new state before
 * sending. If the POST fails, it writes back the values it read at the start, so the same
 * conditions hold on the next run. The current time is shifted back by up to a day per user, which
 * spreads day and month boundaries across users. buildPayload assembles the app object, and
 * postData sends it and counts only HTTP 200 as success.
 */
package com.safedk.android.analytics.devices;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DeviceData;
import com.safedk.android.network.HttpConnectionWrapper;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReportPrefs;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceReporter implements Runnable {

    private static final String TAG = "SafeDKDevices";

    private static final String REPORT_PATH = "/api/v1/reports/devices";
    private static final String JSON_APP = "app";
    private static final String JSON_VERSION = "version";
    private static final String JSON_VERSION_NAME = "versionName";
    private static final String JSON_DAY = "day";
    private static final String JSON_REPORT_DAY = "report_day";
    private static final String JSON_REPORT_MONTH = "report_month";
    private static final String JSON_REPORT_EVER = "report_ever";
    private static final String JSON_USER_ID = "user_id";
    private static final String JSON_DEBUG = "debug";
    private static final String JSON_DEACTIVATED_TOGGLES = "deactivatedToggles";
    private static final String JSON_AUDIENCE = "audience";
    private static final String JSON_TESTING = "testing";
    private static final String JSON_FROM_STORE = "from_store";
    private static final String JSON_FOREGROUND_DATES = "foreground_dates";

    private final String baseUrl;
    private final String deviceId;
    private final int versionCode;
    private final String versionName;
    private final boolean debug;
    private final boolean fromStore;
    private final String userId;
    private final ReportPrefs reportStore;
    private final boolean testing;
    private final boolean foreground;

    public DeviceReporter(String baseUrl, String deviceId, int version, String versionName, boolean debug,
                          String userId, ReportPrefs reportStore, boolean testing, boolean fromStore, boolean foreground) {
        this.baseUrl = baseUrl;
        this.deviceId = deviceId;
        this.versionCode = version;
        this.versionName = versionName;
        this.debug = debug;
        this.fromStore = fromStore;
        this.userId = userId;
        this.reportStore = reportStore;
        this.testing = testing;
        this.foreground = foreground;
    }

    @Override
    public void run() {
        try {
            StartTimeStats.getInstance().recordStart("com.safedk");
            long previousReportTime = reportStore.getLastReportTime();
            long currentTime = System.currentTimeMillis();
            // randomOffset returns seconds as a negative number, and multiplying by 1000 turns it
            // into milliseconds. Example: an offset of 3600 moves the time one hour earlier, so
            // this user's new day begins at 01:00 local.
            currentTime += randomOffset(userId) * 1000;
            int previousReportVersion = reportStore.getLastReportedVersion();
            
            // Now check if we need to report day, month, ever or nothing
            boolean reportDay = (!SafeDK.getInstance().isDebugMode())
                                && (!isSameDay(currentTime, previousReportTime));
            // When previousReportTime is 0 (never reported), the epoch falls in a different month,
            // so a first run reports both month and ever.
            boolean reportMonth = !isSameMonth(currentTime, previousReportTime);
            // Only a higher version code triggers this; a downgrade to a lower version does not.
            boolean reportEver = (previousReportTime == 0) || (versionCode > previousReportVersion);

            // Both foreground values are read before any save so that the rollback below can
            // restore them.
            long previousForegroundTime = reportStore.getPendingForegroundTime();
            long previousForegroundTimeForRollback = reportStore.getForegroundTime();
            
            // If we don't need to report, just return.
            if (!reportDay && !reportMonth && !reportEver) {
                return;
            }

            if (reportDay) {
                Logger.d(TAG, "Device active for the 1st time today. Reporting.");
            }
            if (reportMonth) {
                Logger.d(TAG, "Device active for the 1st time this month. Reporting.");
            }
            if (reportEver) {
                Logger.d(TAG, "First time ever device is active for this version. Reporting.");
            }

            // Both branches save the same state. The same-day branch also zeroes
            // previousForegroundTime, so a pending foreground day equal to today is not sent as a
            // second date. The check compares the shifted current time with the stored pending
            // time.
            if (foreground == true){
                Date previousForeground = new Date(previousForegroundTime);
                Date currentForeground = new Date(currentTime);
                // if the previousForeground is in the same day of currentForeground
                if (isSameDay(previousForeground.getTime(), currentForeground.getTime())){
                    // no need to report previousForegroundTime
                    Logger.d(TAG, "lastTimeToReport and today isForeground to report are the same. Drop last time to report");
                    previousForegroundTime = 0L;
                    reportStore.saveReportState(currentTime, versionCode, 0L, currentTime);
                }
                else
                {
                    reportStore.saveReportState(currentTime, versionCode, 0L, currentTime);
                }
            }
            else
            {
                // A background run stores 0 as the last argument, where a foreground run stores
                // the current time.
                reportStore.saveReportState(currentTime, versionCode, 0L, 0);
            }


            if (sendReport(reportDay, reportMonth, reportEver, previousForegroundTime, foreground)) {
                Logger.d(TAG, "Successfully reported");
            } else {
                Logger.d(TAG, "Failed to reportDevice activity to server. Try again next time. Rolling back SharedPreferences");
                // Reporting failed, roll back to old day value
                reportStore.saveReportState(previousReportTime, previousReportVersion, previousForegroundTime, previousForegroundTimeForRollback);
            }
        } catch (Throwable e) {
            // Catching Throwable keeps run from throwing to its caller, and the error goes to
            // ExceptionReporter instead.
            new ExceptionReporter().reportException(e);
        }
    }

    /**
     * Uses the default Calendar time zone and compares year plus day-of-year. Example: 31 Dec and
     * 1 Jan share a day-of-year only across different years, so the year check keeps them apart.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(new Date(time1));
        calendar2.setTime(new Date(time2));
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));
    }

    public static long randomOffset(String userId) {
        long secondsPerDay = 24 * 60 * 60;

        // spread devices over the 24 hour cycle: take the userId's hash code
        // and extract the day's seconds out of it
        long offset = ((userId.hashCode() % secondsPerDay) + secondsPerDay) % secondsPerDay;

        Logger.d(TAG, "Randomized time interval in seconds: " + offset);
        // Negated so that the offset moves the current time earlier, never later.
        return offset * -1;
    }

    private boolean isSameMonth(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(time1));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(time2));
        // Month and year are compared in the default time zone, like isSameDay.
        return (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR));
    }

    private boolean sendReport(boolean reportDay, boolean reportMonth, boolean reportEver, long previousForegroundTime, boolean isForeground) {
        JSONObject data = buildPayload(reportDay, reportMonth, reportEver, previousForegroundTime, isForeground);
        return postData(data.toString());
    }

    private boolean postData(String data) {
        try {
            // Post data to the server
            String urlStr = this.baseUrl + REPORT_PATH + "/" + this.deviceId;
            URL url = new URL(urlStr);
            Logger.d(TAG, "data to report: " + data);
            HttpConnectionWrapper urlConnection = new HttpConnectionWrapper((HttpURLConnection) url.openConnection());
            urlConnection.setUseCaches(false);

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // The length is counted in UTF-8 bytes, not characters, to match the encoding the
            // writer uses below.
            urlConnection.setRequestProperty("Content-Length", "" + data.getBytes(StandardCharsets.UTF_8).length);
            urlConnection.setDoOutput(true); // Send output flag if we're sending any data

            OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream(), StandardCharsets.UTF_8);
            writer.write(data);
            writer.flush();
            writer.close();

            // Just check for 200 response
            int responseCode = urlConnection.getResponseCode();
            // Any other status, including other 2xx codes, falls through to false and triggers the
            // rollback in run.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return true;
            }
        } catch (MalformedURLException e) {
            Logger.e(TAG, "Failed to reportDevice device", e);
        } catch (ProtocolException e) {
            Logger.e(TAG, "Failed to reportDevice device", e);
        } catch (IOException e) {
            Logger.e(TAG, "Failed to reportDevice device", e);
        } catch (Throwable e) {
            // Only unexpected Throwables are also passed to ExceptionReporter; the network and URL
            // errors above are only logged.
            Logger.e(TAG, "Failed to reportDevice device", e);
            new ExceptionReporter().reportException(e);
        }

        return false;
    }

    /**
     * Builds our JSON object for reportDevice to the server.
     */
    private JSONObject buildPayload(boolean reportDay, boolean reportMonth,
                                    boolean reportEver, long previousForegroundTime, boolean isForeground) {
        // The payload is returned even after a JSONException, so a partial or empty object may
        // still be posted.
        JSONObject payload = new JSONObject();
        try {
            DeviceData deviceData = SafeDK.getInstance().getDeviceData();
            
            // app object in JSON.
            JSONObject appObj = new JSONObject();
            
            // The debug key appears only when debug is true, never as false.
            if (this.debug) {
                appObj.put(JSON_DEBUG, this.debug);
            }

            appObj.put(JSON_VERSION, this.versionCode);
            appObj.put(JSON_VERSION_NAME, this.versionName);
            
            // The day label uses the real current time, not the shifted time that run compares.
            String currentDay = formatDay(System.currentTimeMillis());
            appObj.put(JSON_DAY, currentDay);
            appObj.put(JSON_USER_ID, userId);
            appObj.put(JSON_TESTING, testing);
            appObj.put(JSON_AUDIENCE, deviceData.getAudience());
            appObj.put(JSON_FROM_STORE, fromStore);
            appObj.put(JSON_DEACTIVATED_TOGGLES, SafeDK.getInstance().getDeactivatedToggles());

            // report_day is always sent, while report_month and report_ever appear only when true.
            appObj.put(JSON_REPORT_DAY, reportDay);
            if (reportMonth) {
                appObj.put(JSON_REPORT_MONTH, reportMonth);
            }
            if (reportEver) {
                appObj.put(JSON_REPORT_EVER, reportEver);
            }

            // Today comes first when foreground, then the pending earlier day if set. Example:
            // foreground with a pending date from yesterday gives [today, yesterday].
            if (isForeground || (previousForegroundTime != 0)){
                List<String> dates = new ArrayList<String>();
                if (isForeground){
                    dates.add(currentDay);
                }
                if (previousForegroundTime != 0){
                    String timePreviousForeground = formatDay(previousForegroundTime);
                    dates.add(timePreviousForeground);
                }
                JSONArray jsonArray = new JSONArray(dates);
                appObj.put(JSON_FOREGROUND_DATES, jsonArray);
            }


            // Add app object to the payload.
            payload.put(JSON_APP, appObj);
        } catch (JSONException e) {
            Logger.e(TAG, "Failed to build data for device reportDevice", e);
        }

        return payload;
    }

    private String formatDay(long time) {
        // A new formatter is built on each call in the default time zone, and the English locale
        // keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(new Date(time));
    }
}
