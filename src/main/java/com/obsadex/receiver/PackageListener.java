/*
 * Runs as the loader's task and reads the loader's intent when executed. For a package-added
 * intent, it takes the package name from the data URI and stops if that is empty. It then looks up
 * the app setting by the controller's app ID; if none is found, it falls back to the default
 * setting and posts a load message. When the setting's status is 1 it calls checkPackage, with the
 * name or with null for other intents. Every Throwable is caught, and a stack trace is printed
 * only in debug mode.
 */
package com.obsadex.receiver;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.base.common.e.Task;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.mobvista.msdk.b.SettingCache;
import com.mobvista.msdk.base.controller.SdkController;

/**
 * Runs on the executor for the intent held by the PackageCacheLoader. It decides whether to
 * request the cache and whether to check the installed package.
 */
final class PackageListener extends Task {
    /**
     * Shared with the loader: run reads its intent field and posts to its handler.
     */
    final PackageCacheLoader packageCacheLoader;

    /**
     * @param loader  缓存拉取对象
     * @desc 首先做安装包的监听处理
     */
    PackageListener(PackageCacheLoader loader) {
        super();
        this.packageCacheLoader = loader;
    }

    /**
     * Called by the executor once PackageCacheLoader hands the task over, after the loader has
     * stored its intent.
     */
    @Override
    public final void run() {
        // Stays null unless the intent is a package-added broadcast carrying data.
        String packageName = null;
        try {

            // A null intent or any other action skips name extraction, and run goes on with a null
            // name.
            if (packageCacheLoader.intent != null && Intent.ACTION_PACKAGE_ADDED.equals(getIntentAction(packageCacheLoader.intent))) {
                Uri uri = getIntentData(packageCacheLoader.intent);
                if (uri != null) {
                    // For a URI like package:com.example.app, the scheme-specific part is
                    // com.example.app.
                    packageName = uri.getSchemeSpecificPart();
                }

                // A package-added intent without a name ends run with no setting lookup and no
                // package check.
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
            }

            getSettingCache();
            final SdkController sdkController = getSdkController();
            // The setting is looked up by the controller's app ID. When the SDK is disabled this
            // returns null and the default lookup below also returns null.
            com.mobvista.msdk.setting.UnitSetting setting = getAppSetting(getAppId(sdkController));
            if (null == setting) {
                getSettingCache();
                // With no stored setting for the app, the default setting is used and a load
                // message (1) is posted so the handler requests the cache.
                setting = getDefaultSetting();
                // The literal 1 must match the loader's loadMessage constant, or the handler
                // ignores the message.
                packageCacheLoader.handler.sendEmptyMessage(1);
            }

            // Only status 1 leads to the package check. When the SDK is disabled getStatus returns
            // 0, so no check runs.
            if (1 == getStatus(setting)) {
                PackageCacheLoader.checkPackage(packageCacheLoader, packageName);
            }

        } catch (Throwable th) {
            // Failures are swallowed so the task ends normally; the trace prints only when isDebug
            // is true.
            if (isDebug()) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Nothing is done when the task ends.
     */
    @Override
    public final void onEnded() {
    }

    /**
     * Unlike the SDK wrappers, this has no enabled check or timing, only a null guard; run already
     * ensures the intent is non-null before calling it.
     */
    public static String getIntentAction(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    /**
     * Same null guard as getIntentAction; run handles a null Uri itself by leaving the name null.
     */
    public static Uri getIntentData(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getData()Landroid/net/Uri;");
        if (intent == null) {
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        }
        return intent.getData();
    }

    /**
     * Returns null when the SDK is disabled; getAppId then returns before dereferencing it.
     */
    public static SdkController getSdkController() {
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

    public static String getAppId(SdkController controller) {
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
     * Returns 0 when the SDK is disabled, which keeps run from calling checkPackage.
     */
    public static int getStatus(com.mobvista.msdk.setting.UnitSetting setting) {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/b/a;->o()I");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/b/a;->o()I");
        int status = setting.getStatus();
        instance.stopMeasure("Lcom/mobvista/msdk/b/a;->o()I");
        return status;
    }

    public static SettingCache getSettingCache() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/b/b;->a()Lcom/mobvista/msdk/b/b;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/b/b;->a()Lcom/mobvista/msdk/b/b;");
        SettingCache cache = SettingCache.getInstance();
        instance.stopMeasure("Lcom/mobvista/msdk/b/b;->a()Lcom/mobvista/msdk/b/b;");
        return cache;
    }

    /**
     * Returns null when the SDK is disabled. run uses this only when the app-specific lookup
     * returned nothing.
     */
    public static com.mobvista.msdk.setting.UnitSetting getDefaultSetting() {
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/b/b;->b()Lcom/mobvista/msdk/b/a;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/b/b;->b()Lcom/mobvista/msdk/b/a;");
        com.mobvista.msdk.setting.UnitSetting setting = SettingCache.getDefaultSetting();
        instance.stopMeasure("Lcom/mobvista/msdk/b/b;->b()Lcom/mobvista/msdk/b/a;");
        return setting;
    }

    /**
     * @param key 缓存主键
     */
    public static com.mobvista.msdk.setting.UnitSetting getAppSetting(String key) {
        // Returns null when the SDK is disabled, which sends run into the default-setting branch.
        Logger.d("Mobvista|SafeDK: Call> Lcom/mobvista/msdk/b/b;->b(Ljava/lang/String;)Lcom/mobvista/msdk/b/a;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/b/b;->b(Ljava/lang/String;)Lcom/mobvista/msdk/b/a;");
        com.mobvista.msdk.setting.UnitSetting setting = SettingCache.getAppSetting(key);
        instance.stopMeasure("Lcom/mobvista/msdk/b/b;->b(Ljava/lang/String;)Lcom/mobvista/msdk/b/a;");
        return setting;
    }

    /**
     * Returns false when the SDK is disabled, so run prints no stack trace then.
     */
    public static boolean isDebug() {
        Logger.d("Mobvista|SafeDK: SField> Lcom/mobvista/msdk/MobVistaConstans;->DEBUG:Z");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/MobVistaConstans;->DEBUG:Z");
        boolean debug = MobVistaConstans.DEBUG;
        instance.stopMeasure("Lcom/mobvista/msdk/MobVistaConstans;->DEBUG:Z");
        return debug;
    }
}
