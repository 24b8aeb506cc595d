package com.mobvista.msdk.base.b;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/** A database of the SDK. */
public abstract class h extends SQLiteOpenHelper {
    protected h(Context context, String name, int version) {
        super(context, name, null, version);
    }
}
