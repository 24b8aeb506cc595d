package com.mobvista.msdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mobvista.msdk.base.controller.SdkController;

import java.util.Locale;
import java.util.TimeZone;

/** The device's and the app's facts; network types are 0 none, 1 wifi, 2 mobile. */
public class DeviceUtils {
    /**
     * Methods that take no Context parameter read the SDK's context from here.
     */
    private static Context context() {
        return SdkController.getInstance().getContext();
    }

    /**
     * The operator string is the MCC followed by the MNC, e.g. "310260" gives 310 and 260. It is
     * empty without a telephony service or an operator.
     */
    private static String operator() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm != null ? tm.getNetworkOperator() : null;
        return op != null ? op : "";
    }

    /** Mobile country code. */
    public static String getMcc() {
        String op = operator();
        // An operator string shorter than three characters gives an empty country code.
        return op.length() >= 3 ? op.substring(0, 3) : "";
    }

    /** Mobile network code. */
    public static String getMnc() {
        String op = operator();
        // This is only what follows the three-digit country code, and it is empty when nothing
        // does.
        return op.length() > 3 ? op.substring(3) : "";
    }

    /** Language. */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** Orientation (Configuration.ORIENTATION_*). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Null when the package is not installed.
     */
    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's version code. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        // 0 when the app's own package info cannot be read.
        return info != null ? info.versionCode : 0;
    }

    /** The app's version name. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** Model. */
    public static String getModel() {
        return Build.MODEL;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Brand. */
    public static String getBrand() {
        return Build.BRAND;
    }

    /** The app's package name. */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** User agent. */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "";
    }

    /** Network type. */
    public static int getNetworkType(Context context) {
        // No active network, or one not yet connected, counts as 0. Any connected type other than
        // wifi, ethernet included, counts as 2.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /** Time zone, e.g. GMT+08:00. */
    public static String getTimeZone() {
        // This is the English short name without daylight saving, so the format stays the same
        // whatever the device locale.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
    }

    /** The Play Store's version name, or "" without it. */
    public static String getPlayStoreVersion(Context context) {
        PackageInfo info = packageInfo(context, "com.android.vending");
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** The advertising id, or "" when it cannot be read (off the main thread only). */
    public static String getAdvertisingId() {
        try {
            // getAdvertisingIdInfo blocks, and it throws on the main thread. That failure, and any
            // other (such as missing Play services), gives an empty string.
            return AdvertisingIdClient.getAdvertisingIdInfo(context()).getId();
        } catch (Exception e) {
            return "";
        }
    }

    /** Network type name. */
    public static String getNetworkTypeName(Context context, int type) {
        if (type == 1) {
            return "wifi";
        }
        if (type == 2) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // This is the subtype name of the network active at the time of the call. It is
            // "mobile" when no network is active by then.
            return info != null ? info.getSubtypeName() : "mobile";
        }
        // Any type other than 1 or 2, including 0, is "none".
        return "none";
    }

    /** The installer (source) of a package, or "" when unknown. */
    public static String getInstaller(String packageName, Context context) {
        // The catch also covers a package that is not installed, which getInstallerPackageName
        // reports by throwing.
        try {
            String installer = context.getPackageManager().getInstallerPackageName(packageName);
            return installer != null ? installer : "";
        } catch (Exception e) {
            return "";
        }
    }
}
