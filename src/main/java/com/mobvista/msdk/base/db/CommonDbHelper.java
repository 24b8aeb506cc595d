package com.mobvista.msdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's database and its schema. */
public class CommonDbHelper extends SQLiteOpenHelper {
    static final String[] SCHEMA = {
            "CREATE TABLE error_report (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, net_type INTEGER,"
                    + " url TEXT, msg TEXT, net_type_name TEXT, time INTEGER)",
            "CREATE TABLE campaign_impression (id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT, time INTEGER)",
    };

    private static CommonDbHelper instance;

    private final Context context;

    private CommonDbHelper(Context context) {
        super(context, "mobvista.msdk.db", null, 1);
        this.context = context;
    }

    public static synchronized CommonDbHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new CommonDbHelper(context.getApplicationContext());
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
