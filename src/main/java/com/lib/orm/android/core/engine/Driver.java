package com.lib.orm.android.core.engine;

import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the database file.
 */
public interface Driver {
    SQLiteDatabase getWritableDatabase();
}
