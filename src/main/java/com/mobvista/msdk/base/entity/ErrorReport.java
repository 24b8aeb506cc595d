package com.mobvista.msdk.base.entity;

/** A row of the error report table. */
public class ErrorReport {
    public final String key;
    public final int netType;
    public final String url;
    public final String msg;
    public final String netTypeName;

    /**
     * No time is held here; ErrorReportDao stamps it on insert.
     */
    public ErrorReport(String key, int netType, String url, String msg, String netTypeName) {
        this.key = key;
        this.netType = netType;
        this.url = url;
        this.msg = msg;
        this.netTypeName = netTypeName;
    }
}
