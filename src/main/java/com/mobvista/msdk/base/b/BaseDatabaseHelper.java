package com.mobvista.msdk.base.b;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/** A database of the SDK. */
public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    protected BaseDatabaseHelper(Context context, String name, int version) {
        // A null cursor factory gives the platform's default cursors.
        super(context, name, null, version);
    }
}
