package com.mobvista.msdk;

/**
 * A public static, so any code can switch it at run time.
 */
public class MobVistaConstans {
    /** Prints the stack traces of swallowed errors. */
    public static boolean DEBUG = false;
}
