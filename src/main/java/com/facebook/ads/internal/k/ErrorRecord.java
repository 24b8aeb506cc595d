package com.facebook.ads.internal.k;

/** An error record: what failed and why. */
public class ErrorRecord {
    final Throwable error;
    final String message;

    private ErrorRecord(Throwable error, String message) {
        this.error = error;
        this.message = message;
    }

    /**
     * Both values are stored as given, without any check.
     */
    public static ErrorRecord of(Throwable error, String message) {
        return new ErrorRecord(error, message);
    }
}
