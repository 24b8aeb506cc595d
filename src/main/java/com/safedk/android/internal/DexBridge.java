package com.safedk.android.internal;

import android.content.Context;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;

/**
 * The calls that SafeDK's rewriter put into the SDKs: the per-SDK toggle, timing, and the empty
 * values handed back on a disabled path.
 */
public class DexBridge {
    private static final String TAG = "DexBridge";

    /**
     * False exactly when SafeDK's deactivated toggles hold the key; before SafeDK has started
     * nothing is deactivated.
     */
    public static boolean isSDKEnabled(String sdkKey) {
        return !SafeDK.getInstance().isListed(SafeDK.DEACTIVATED_TOGGLES, sdkKey);
    }

    /**
     * Takes "sdk|signature"; starts the measure when the SDK is enabled.
     */
    public static boolean startMeasureIfSDKEnabled(String sdkAndSignature) {
        int bar = sdkAndSignature.indexOf('|');
        String sdk = sdkAndSignature.substring(0, bar);
        if (!isSDKEnabled(sdk)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdk, sdkAndSignature.substring(bar + 1));
        return true;
    }

    /**
     * A non-null empty value of the type that the JVM descriptor names.
     */
    public static Object generateEmptyObject(String jvmDescriptor) {
        String name = jvmDescriptor.substring(1, jvmDescriptor.length() - 1).replace('/', '.');
        try {
            return emptyOf(Class.forName(name));
        } catch (Exception e) {
            Logger.e(TAG, "No empty object for " + jvmDescriptor, e);
            return null;
        }
    }

    private static Object emptyOf(Class<?> type) throws Exception {
        Context context = SafeDK.getInstance().getApplicationContext();
        if (type.isEnum()) {
            return type.getEnumConstants()[0];
        }
        if (type.isAssignableFrom(HashSet.class)) {
            return new HashSet<Object>();
        }
        if (type.isInstance(context)) {
            return context;
        }
        if (Modifier.isAbstract(type.getModifiers())) {
            // An abstract type's own empty constant, such as Uri.EMPTY.
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    return field.get(null);
                }
            }
        }
        // Built through the type's own constructor with the fewest parameters.
        Constructor<?> best = null;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                best = constructor;
            }
        }
        Class<?>[] parameters = best.getParameterTypes();
        Object[] args = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            args[i] = argumentOf(parameters[i]);
        }
        best.setAccessible(true);
        return best.newInstance(args);
    }

    private static Object argumentOf(Class<?> type) {
        if (type.isPrimitive()) {
            // The default of the primitive type: 0, false or '\0'.
            return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
        }
        if (type == Object.class) {
            // An unknown referent, as in new WeakReference(null).
            return null;
        }
        try {
            return emptyOf(type);
        } catch (Exception e) {
            return null;
        }
    }
}
