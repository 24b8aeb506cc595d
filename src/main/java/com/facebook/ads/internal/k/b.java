package com.facebook.ads.internal.k;

/** An error record: what failed and why. */
public class b {
    final Throwable a;
    final String b;

    private b(Throwable error, String message) {
        this.a = error;
        this.b = message;
    }

    public static b a(Throwable error, String message) {
        return new b(error, message);
    }
}
