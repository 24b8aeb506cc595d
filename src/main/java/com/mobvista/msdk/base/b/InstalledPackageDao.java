package com.mobvista.msdk.base.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobvista.msdk.base.entity.InstalledPackage;

/** The installed packages the SDK has seen. */
public class InstalledPackageDao {
    private static InstalledPackageDao instance;
    private final BaseDatabaseHelper helper;

    private InstalledPackageDao(BaseDatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized InstalledPackageDao getInstance(BaseDatabaseHelper helper) {
        // A different helper replaces the shared instance, so it is always bound to the last
        // helper passed.
        if (instance == null || instance.helper != helper) {
            instance = new InstalledPackageDao(helper);
        }
        return instance;
    }

    /** Saves the record, replacing the package's earlier one. */
    public synchronized long save(InstalledPackage record) {
        ContentValues values = new ContentValues();
        values.put("package_name", record.packageName);
        values.put("type", record.getType());
        values.put("time", record.getTime());
        // package_name is the primary key, so REPLACE drops the earlier row and inserts this one.
        // Returns the row id, or -1 on failure.
        return helper.getWritableDatabase().insertWithOnConflict("installed_package", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The package's record, or null. */
    public synchronized InstalledPackage find(String packageName) {
        // try-with-resources closes the cursor on every return.
        try (Cursor cursor = helper.getReadableDatabase().query("installed_package", new String[]{"type", "time"},
                "package_name = ?", new String[]{packageName}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            InstalledPackage record = new InstalledPackage();
            record.setPackageName(packageName);
            record.setType(cursor.getInt(0));
            record.setTime(cursor.getLong(1));
            return record;
        }
    }
}
