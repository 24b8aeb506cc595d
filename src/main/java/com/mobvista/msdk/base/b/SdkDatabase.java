package com.mobvista.msdk.base.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** The SDK's database and its schema. */
public class SdkDatabase extends BaseDatabaseHelper {
    /**
     * Run in order by onCreate, only when the database file is first made. A change here needs a
     * higher version and steps in onUpgrade, or existing installs keep the old tables.
     */
    static final String[] SCHEMA = {
            "CREATE TABLE error_report (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, net_type INTEGER,"
                    + " url TEXT, msg TEXT, net_type_name TEXT, time INTEGER)",
            "CREATE TABLE campaign_impression (id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, time INTEGER)",
            "CREATE TABLE installed_package (package_name TEXT PRIMARY KEY, type INTEGER, time INTEGER)",
    };

    private static SdkDatabase instance;
    private final Context context;

    private SdkDatabase(Context context) {
        super(context, "mobvista.msdk.db", 1);
        this.context = context;
    }

    public static synchronized SdkDatabase getInstance(Context context) {
        // Keyed by the application context, so calls with any activity's context share one helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SdkDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
