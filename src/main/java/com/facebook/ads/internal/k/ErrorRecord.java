package com.facebook.ads.internal.k;

/** An error record: what failed and why. */
public class ErrorRecord {
    final Throwable a;
    final String b;

    private ErrorRecord(Throwable error, String message) {
        this.a = error;
        this.b = message;
    }

    public static ErrorRecord a(Throwable error, String message) {
        return new ErrorRecord(error, message);
    }
}
