/*
 * Builds the common request parameters that subclasses send, and routes failures to a callback on
 * the main thread. populateParams fills a RequestParams object that the caller supplies with app
 * identity, a signature, and device, network and locale values. It then passes the same object to
 * CommonParams for more entries. Every value is read and every entry is added through a static
 * wrapper that first asks DexBridge whether the "com.mobvista" SDK is enabled. When that SDK is
 * disabled, populateParams leaves the params object as it was. The context given to the
 * constructor is the one that every device lookup in populateParams reads.
 */
package com.obsadex.cache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobvista.msdk.base.common.net.RequestParams;
import com.mobvista.msdk.base.utils.CommonMD5;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.mobvista.msdk.base.common.net.a.CommonParams;
import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.utils.DeviceUtils;

/**
 * Subclasses share this state: the request URL, request params, extra params, callback, retry
 * counters and the context used for device lookups.
 */
public abstract class BaseRequest {
    protected String requestUrl;
    protected RequestParams params;
    protected RequestParams extraParams;
    protected TimedCallback listener;

    protected int retryCount = 0;
    protected int maxRetry = 1; //max retry times

    /**
     * Bound to the main looper, so listener.onFailed() runs on the UI thread whatever thread posts
     * the message. Any message sent here counts as a failure, whatever its what or payload; a
     * request without a listener (CampaignRequest) ignores it.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // listener is read when the message is handled, not when it is posted. A listener
            // assigned after posting but before the main looper runs still receives onFailed.
            if (listener != null) listener.onFailed();
        }
    };

    /**
     * Set only by the constructor and passed to every wrapper that takes a Context in
     * populateParams. The class stores the reference as given and does not check it for null.
     */
    protected Context context;

    /**
     * Instantiates a new Base request.
     *
     * @param context the context
     */
    public BaseRequest(Context context) {
        this.context = context;
    }

    /**
     * Populate params.
     * Append additional params.
     *
     * @param params the params
     */
    protected void populateParams(RequestParams params) {
        // The controller is fetched again for each key. When the SDK is disabled,
        // safedkGetController yields null, but safedkGetAppId and safedkGetAppKey test the same
        // gate before touching their argument, so that null is never dereferenced.
        safedkAddParam(params, "app_id",
                safedkGetAppId(safedkGetController()));
        // sign is the MD5 of the app id followed directly by the app key, with no separator. For
        // id "123" and key "abc" the hashed input is "123abc", so swapping the order or adding a
        // separator changes the signature.
        safedkAddParam(params, "sign",
                safedkGetMd5(safedkGetAppId(safedkGetController())
                + safedkGetAppKey(safedkGetController())));
        safedkAddParam(params, "platform", "1");
        // This value does not go through a gated getter, but the entry is still added only when
        // the gate in safedkAddParam is open.
        safedkAddParam(params, "os_version", Build.VERSION.RELEASE);
        safedkAddParam(params, "package_name",
                safedkGetPackageName(context));
        safedkAddParam(params, "app_version_name",
                safedkGetAppVersionName(context));
        // Integer results are concatenated with an empty string to get the String that
        // safedkAddParam takes. A version code of 42 becomes "42".
        safedkAddParam(params, "app_version_code",
                "" + safedkGetAppVersionCode(context));
        safedkAddParam(params, "orientation",
                "" + safedkGetOrientation(context));
        safedkAddParam(params, "model", safedkGetModel());
        safedkAddParam(params, "brand", safedkGetBrand());
        safedkAddParam(params, "gaid", safedkGetGaid());
        safedkAddParam(params, "mnc", safedkGetMnc());
        safedkAddParam(params, "mcc", safedkGetMcc());
        safedkAddParam(params, "network_type",
                "" + safedkGetNetworkType(context));
        safedkAddParam(params, "language", safedkGetLanguage(context));
        safedkAddParam(params, "timezone", safedkGetTimezone());
        safedkAddParam(params, "useragent", safedkGetUserAgent());
        // This entry is a literal written in this class rather than a value read at runtime.
        safedkAddParam(params, "sdk_version", "MAL_8.11.2");
        safedkAddParam(params, "gp_version", safedkGetGpVersion(context));
        // Width and height are joined with "x", so 1080 and 1920 give "1080x1920". When the SDK is
        // disabled both getters return 0, but the entry is then not added at all.
        safedkAddParam(params, "screen_size",
                safedkGetScreenWidth(context) + "x"
                + safedkGetScreenHeight(context));
        // Runs last and receives the same params object, so CommonParams.add is called after every
        // explicit entry above.
        safedkFillParams(params, context);
    }

    // Each wrapper below logs the call, returns an empty value when the SDK is disabled and measures the call time.

    public static String safedkGetMd5(String input) {
        // The call is logged before the gate check, so a log line appears even when the SDK is
        // disabled and the wrapped call is skipped.
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/CommonMD5;->getMD5(Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        // StartTimeStats is looked up on each call. startMeasure and stopMeasure get the same
        // signature string in every wrapper, so keep the two literals identical when editing
        // either one.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/utils/CommonMD5;->getMD5(Ljava/lang/String;)Ljava/lang/String;");
        // In this class the hash is used only for the sign entry.
        String md5 = CommonMD5.getMD5(input);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/CommonMD5;->getMD5(Ljava/lang/String;)Ljava/lang/String;");
        return md5;
    }

    /**
     * Returns null rather than an empty object when the SDK is disabled, unlike the String
     * wrappers. Callers must not dereference the result without first passing the gate, as
     * safedkGetAppId and safedkGetAppKey do.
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

    public static String safedkGetAppId(SdkController controller) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/a;->k()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/controller/a;->k()Ljava/lang/String;");
        // Reached only when the SDK is enabled, which is also the only case in which
        // safedkGetController returns SdkController.getInstance() instead of null.
        String s = controller.getAppId();
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/a;->k()Ljava/lang/String;");
        return s;
    }

    /**
     * Same gate order as safedkGetAppId. Its result is used only as the second half of the input
     * to the sign hash.
     */
    public static String safedkGetAppKey(SdkController controller) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/controller/a;->l()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/controller/a;->l()Ljava/lang/String;");
        String s = controller.getAppKey();
        instance.stopMeasure("Lcom/mobvista/msdk/base/controller/a;->l()Ljava/lang/String;");
        return s;
    }

    /**
     * Feeds the mcc entry, which populateParams adds after mnc even though this wrapper is
     * declared first.
     */
    public static String safedkGetMcc() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->a()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->a()Ljava/lang/String;");
        String s = DeviceUtils.getMcc();
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->a()Ljava/lang/String;");
        return s;
    }

    /**
     * Feeds mnc. Both this value and mcc are added as returned, with no formatting.
     */
    public static String safedkGetMnc() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->b()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->b()Ljava/lang/String;");
        String s = DeviceUtils.getMnc();
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->b()Ljava/lang/String;");
        return s;
    }

    /**
     * Uses the request's stored context, and the result goes to the language key unchanged.
     */
    public static String safedkGetLanguage(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->b(Landroid/content/Context;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/utils/c;->b(Landroid/content/Context;)Ljava/lang/String;");
        String s = DeviceUtils.getLanguage(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->b(Landroid/content/Context;)Ljava/lang/String;");
        return s;
    }

    /**
     * Returns 0 when disabled, because an int has no empty object. populateParams turns the result
     * into text by string concatenation.
     */
    public static int safedkGetOrientation(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->c(Landroid/content/Context;)I");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->c(Landroid/content/Context;)I");
        int orientation = DeviceUtils.getOrientation(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->c(Landroid/content/Context;)I");
        return orientation;
    }

    /**
     * Uses the same 0 fallback as the other int wrappers. The code is turned into text for
     * app_version_code, which is added right after the name from safedkGetAppVersionName.
     */
    public static int safedkGetAppVersionCode(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->d(Landroid/content/Context;)I");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->d(Landroid/content/Context;)I");
        int versionCode = DeviceUtils.getVersionCode(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->d(Landroid/content/Context;)I");
        return versionCode;
    }

    /**
     * Feeds app_version_name with the stored context.
     */
    public static String safedkGetAppVersionName(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->e(Landroid/content/Context;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/utils/c;->e(Landroid/content/Context;)Ljava/lang/String;");
        String s = DeviceUtils.getVersionName(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->e(Landroid/content/Context;)Ljava/lang/String;");
        return s;
    }

    /**
     * Feeds model and takes no context, unlike the screen size lookups.
     */
    public static String safedkGetModel() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->e()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->e()Ljava/lang/String;");
        String s = DeviceUtils.getModel();
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->e()Ljava/lang/String;");
        return s;
    }

    /**
     * The width forms the left side of screen_size. A disabled SDK gives 0 here.
     */
    public static int safedkGetScreenWidth(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->f(Landroid/content/Context;)I");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->f(Landroid/content/Context;)I");
        int width = DeviceUtils.getScreenWidth(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->f(Landroid/content/Context;)I");
        return width;
    }

    /**
     * Feeds brand, which is added right after model.
     */
    public static String safedkGetBrand() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->g()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->g()Ljava/lang/String;");
        String s = DeviceUtils.getBrand();
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->g()Ljava/lang/String;");
        return s;
    }

    /**
     * The height forms the right side of screen_size, after the "x".
     */
    public static int safedkGetScreenHeight(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->g(Landroid/content/Context;)I");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->g(Landroid/content/Context;)I");
        int height = DeviceUtils.getScreenHeight(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->g(Landroid/content/Context;)I");
        return height;
    }

    /**
     * Feeds package_name from the stored context.
     */
    public static String safedkGetPackageName(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->h(Landroid/content/Context;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/utils/c;->h(Landroid/content/Context;)Ljava/lang/String;");
        String s = DeviceUtils.getPackageName(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->h(Landroid/content/Context;)Ljava/lang/String;");
        return s;
    }

    /**
     * Feeds useragent and takes no context argument.
     */
    public static String safedkGetUserAgent() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->h()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->h()Ljava/lang/String;");
        String s = DeviceUtils.getUserAgent();
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->h()Ljava/lang/String;");
        return s;
    }

    /**
     * An int wrapper with the 0 fallback. The number is turned into text for network_type, and its
     * meaning comes from DeviceUtils.getNetworkType.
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
     * Feeds timezone with the value returned by DeviceUtils.getTimeZone.
     */
    public static String safedkGetTimezone() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->j()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->j()Ljava/lang/String;");
        String s = DeviceUtils.getTimeZone();
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->j()Ljava/lang/String;");
        return s;
    }

    /**
     * Feeds gp_version through DeviceUtils.getPlayStoreVersion, using the stored context.
     */
    public static String safedkGetGpVersion(Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->k(Landroid/content/Context;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/utils/c;->k(Landroid/content/Context;)Ljava/lang/String;");
        String s = DeviceUtils.getPlayStoreVersion(context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->k(Landroid/content/Context;)Ljava/lang/String;");
        return s;
    }

    /**
     * Feeds the gaid entry from DeviceUtils.getAdvertisingId.
     */
    public static String safedkGetGaid() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/utils/c;->m()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/c;->m()Ljava/lang/String;");
        String s = DeviceUtils.getAdvertisingId();
        instance.stopMeasure("Lcom/mobvista/msdk/base/utils/c;->m()Ljava/lang/String;");
        return s;
    }

    /**
     * A void wrapper: when the SDK is disabled it returns before CommonParams.add, so none of the
     * common entries are added either.
     */
    public static void safedkFillParams(RequestParams params, Context context) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/net/a/d;->a(Lcom/mobvista/msdk/base/common/net/l;Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/common/net/a/d;->a(Lcom/mobvista/msdk/base/common/net/l;Landroid/content/Context;)V");
        CommonParams.add(params, context);
        instance.stopMeasure("Lcom/mobvista/msdk/base/common/net/a/d;->a(Lcom/mobvista/msdk/base/common/net/l;Landroid/content/Context;)V");
    }

    /**
     * Every explicit entry in populateParams goes through here. Together with the gate in
     * safedkFillParams, this check means a disabled SDK leaves params as the caller passed it.
     */
    public static void safedkAddParam(RequestParams params, String key, String value) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/base/common/net/l;->a(Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/base/common/net/l;->a(Ljava/lang/String;Ljava/lang/String;)V");
        // Keys and values are passed on as given. No null or duplicate check happens here, so
        // those cases are left to RequestParams.add.
        params.add(key, value);
        instance.stopMeasure("Lcom/mobvista/msdk/base/common/net/l;->a(Ljava/lang/String;Ljava/lang/String;)V");
    }
}
