/*
 * Builds the query string for one report: the constructor fills appId and the network type, both
 * as a number and as a name, from the SDK; the setters add the source package, title and url; and
 * toString joins them as key=value pairs. The network fields are included only when the
 * "authority_general_data" authority is granted. All SDK calls go through static safedk wrappers
 * that check whether the SDK keyed "com.mobvista" is enabled and, when it is not, return a default
 * (false, 0, null for the controllers, or DexBridge.generateEmptyObject for Context and String).
 * Otherwise they time the call with StartTimeStats.
 */
package com.obsadex.report;

import android.content.Context;
import android.net.Uri;

import com.mobvista.msdk.base.utils.DeviceUtils;
import com.mobvista.msdk.base.utils.LogUtil;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.controller.authoritycontroller.AuthorityController;

/**
 * 上报字段类
 */
public final class ReportAlphabData {

    /**
     * Unset fields stay null and appear as the text "null" in toString's string concatenation.
     */
    private String key, fromPkg, title, url, appId, network, networkStr;

    /**
     * Fields are assigned in order with key last, so a Throwable from any earlier step leaves key
     * and every later field null; the exception is only logged.
     */
    public ReportAlphabData() {
        try {
            appId = safedkGetAppId(safedkGetController());
            Context context = safedkGetContext(safedkGetController());
            // With the SDK disabled this yields 0, so network becomes "0".
            int networkType = safedkGetNetworkType(context);
            network = String.valueOf(networkType);
            networkStr = safedkGetNetworkTypeName(context, networkType);
            // Reached only after all SDK lookups above have succeeded.
            key = "2000051";
        } catch (Throwable e) {
            // Logging also goes through a wrapper that does nothing when the SDK is disabled, so a
            // failure in that state leaves no trace.
            safedkLogError("ReportAlphabData", e.getMessage(), e);
        }
    }

    /**
     * The setters store values unchanged; any encoding happens in toString.
     */
    public final void setFromPkg(String fromPkg) {
        this.fromPkg = fromPkg;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * 拥有 authority_general_data 权限时附带 network 及 networkStr
     *
     * @return 命中权限，key=&fromPkg='&title=&url=&appId=&network=&networkStr=
     * 未命中权限，key=&fromPkg='&title=&url=&appId=
     */
    @Override
    public final String toString() {
        safedkGetAuthorityController();
        // safedkHasAuthority returns false when the SDK is disabled, so in that state the shorter
        // form without network fields is produced.
        if (safedkHasAuthority("authority_general_data")) {
            // Title and url are URL-encoded, so an '&' or '=' inside them cannot split the query
            // string.
            return "key=" + key + "&fromPkg='" + fromPkg + "&title=" + Uri.encode(title) + "&url=" + Uri.encode(url) + "&appId=" + appId + "&network=" + network + "&networkStr=" + networkStr;
        } else {
            // Only title and url are encoded: a title of a&b, for example, becomes a%26b, while
            // key, fromPkg and appId are inserted as they are.
            return "key=" + key + "&fromPkg='" + fromPkg + "&title=" + Uri.encode(title) + "&url=" + Uri.encode(url) + "&appId=" + appId;
        }
    }

    /**
     * Returns the AuthorityController singleton, or null when the SDK is disabled.
     */
    public static AuthorityController safedkGetAuthorityController() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/authoritycontroller/a;->a()Lcom/mobvista/msdk/base/controller/authoritycontroller/a;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/controller/authoritycontroller/a;->a()Lcom/mobvista/msdk/base/controller/authoritycontroller/a;");
        AuthorityController controller = AuthorityController.getInstance();
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/authoritycontroller/a;->a()Lcom/mobvista/msdk/base/controller/authoritycontroller/a;");
        return controller;
    }

    /**
     * Delegates to the static AuthorityController.isGranted; the disabled default of false denies
     * the authority.
     */
    public static boolean safedkHasAuthority(String authority) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/authoritycontroller/a;->a(Ljava/lang/String;)Z");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/controller/authoritycontroller/a;->a(Ljava/lang/String;)Z");
        boolean result = AuthorityController.isGranted(authority);
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/authoritycontroller/a;->a(Ljava/lang/String;)Z");
        return result;
    }

    /**
     * Returns null when the SDK is disabled; the constructor passes the result to the next
     * wrappers, which in that state return their own defaults without touching it.
     */
    public static SdkController safedkGetController() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/a;->d()Lcom/mobvista/msdk/base/controller/a;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/controller/a;->d()Lcom/mobvista/msdk/base/controller/a;");
        SdkController controller = SdkController.getInstance();
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/a;->d()Lcom/mobvista/msdk/base/controller/a;");
        return controller;
    }

    /**
     * The controller is dereferenced only on the enabled path, so a null from safedkGetController
     * in the disabled state never reaches controller.getContext.
     */
    public static Context safedkGetContext(SdkController controller) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/a;->i()Landroid/content/Context;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (Context) DexBridge.generateEmptyObject("Landroid/content/Context;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/controller/a;->i()Landroid/content/Context;");
        Context context = controller.getContext();
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/a;->i()Landroid/content/Context;");
        return context;
    }

    /**
     * Same shape as safedkGetContext, but returns the controller's app id.
     */
    public static String safedkGetAppId(SdkController controller) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/a;->k()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/controller/a;->k()Ljava/lang/String;");
        String appId = controller.getAppId();
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/a;->k()Ljava/lang/String;");
        return appId;
    }

    /**
     * Turns the numeric type from safedkGetNetworkType into the name stored in networkStr.
     */
    public static String safedkGetNetworkTypeName(Context context, int networkType) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->a(Landroid/content/Context;I)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/utils/c;->a(Landroid/content/Context;I)Ljava/lang/String;");
        String name = DeviceUtils.getNetworkTypeName(context, networkType);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->a(Landroid/content/Context;I)Ljava/lang/String;");
        return name;
    }

    /**
     * Returns the SDK's numeric network type for the given Context, or 0 when the SDK is disabled.
     */
    public static int safedkGetNetworkType(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->j(Landroid/content/Context;)I");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->j(Landroid/content/Context;)I");
        int networkType = DeviceUtils.getNetworkType(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->j(Landroid/content/Context;)I");
        return networkType;
    }

    /**
     * Forwards tag, message and throwable to LogUtil.error; the constructor passes e.getMessage(),
     * which can be null.
     */
    public static void safedkLogError(String tag, String message, Throwable throwable) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/h;->c(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/utils/h;->c(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
        LogUtil.error(tag, message, throwable);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/h;->c(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
    }
}
