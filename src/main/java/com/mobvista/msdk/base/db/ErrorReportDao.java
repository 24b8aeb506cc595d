package com.mobvista.msdk.base.db;

import android.content.ContentValues;

import com.mobvista.msdk.base.b.BaseDatabaseHelper;

import com.mobvista.msdk.base.entity.ErrorReport;

/** The error reports waiting to be sent. */
public class ErrorReportDao {
    private static ErrorReportDao instance;
    private final BaseDatabaseHelper helper;

    private ErrorReportDao(BaseDatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized ErrorReportDao getInstance(BaseDatabaseHelper helper) {
        if (instance == null || instance.helper != helper) {
            instance = new ErrorReportDao(helper);
        }
        return instance;
    }

    public synchronized long insert(ErrorReport report) {
        ContentValues values = new ContentValues();
        values.put("key", report.key);
        values.put("net_type", report.netType);
        values.put("url", report.url);
        values.put("msg", report.msg);
        values.put("net_type_name", report.netTypeName);
        // The time the row is stored, not when the error happened.
        values.put("time", System.currentTimeMillis());
        // Returns -1 if the insert fails.
        return helper.getWritableDatabase().insert("error_report", null, values);
    }
}
