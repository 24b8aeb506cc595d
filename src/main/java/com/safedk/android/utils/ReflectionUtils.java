package com.safedk.android.utils;

import java.lang.reflect.Field;

/**
 * Reflection helper: reads a field declared in an object's class or one of its superclasses.
 */
public class ReflectionUtils {
    public static Object getFieldValue(Object target, String field) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(target);
            } catch (ReflectiveOperationException e) {
                // not declared here: look in the superclass
            }
        }
        return null;
    }
}
