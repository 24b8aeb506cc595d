/*
 * Routes preload requests to optional ad modules by looking up each handler class by name at
 * runtime and calling its "preload" method reflectively, so callers need no compile-time link to
 * those modules. The static initializer logs, and only when the SDK is enabled for "com.mobvista"
 * does it time the call that sets tag.
 */
package com.mobvista.msdk.preload;

import com.mobvista.msdk.out.AdMobClickListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

public class PreloadLoader {
    public static String tag = null;

    static {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/a/a;-><clinit>()V");
        // When this check fails, initTag never runs and tag stays null.
        if (DexBridge.isSDKEnabled("com.mobvista")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/a/a;-><clinit>()V");
            initTag();
            instance.stopMeasure("Lcom/mobvista/msdk/a/a;-><clinit>()V");
        }
    }

    public static void init() {
    }

    public static void release() {
    }

    // Loaded by reflection so the app wall module stays optional.
    public static void preloadAppWall(Map<String, Object> map) {
        try {
            Class handlerClass = Class.forName("com.mobvista.msdk.appwall.service.HandlerProvider");
            // A new handler is built on every call through its no-argument constructor. A missing
            // class or method lands in the catch block, so the preload only prints a stack trace.
            handlerClass.getMethod("preload", new Class[]{Map.class}).invoke(handlerClass.newInstance(), new Object[]{map});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loaded by reflection so the native module stays optional.
    public static void preloadNative(Map<String, Object> map, int adNum, AdMobClickListener adMobClickListener) {
        try {
            Class handlerClass = Class.forName("com.mobvista.msdk.mvnative.d.a");
            // Integer.TYPE makes the lookup match a primitive int parameter, while adNum is boxed
            // because invoke takes Objects.
            handlerClass.getMethod("preload", new Class[]{Map.class, Integer.TYPE, AdMobClickListener.class}).invoke(handlerClass.newInstance(), new Object[]{map, Integer.valueOf(adNum), adMobClickListener});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void initTag() {
        // Sets tag to "PreloadLoader".
        tag = PreloadLoader.class.getSimpleName();
    }
}
