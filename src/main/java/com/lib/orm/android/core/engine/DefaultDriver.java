/*
 * Opens or creates the app-private SQLite file named at construction and sets its journal mode
 * anew on each getWritableDatabase call.
 */
package com.lib.orm.android.core.engine;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the named SQLite file of the app and applies the journal mode.
 */
public class DefaultDriver implements Driver {
    final Context context;
    final String name;
    final JournalMode mode;

    public DefaultDriver(Context context, String name, JournalMode mode) {
        this.context = context;
        this.name = name;
        this.mode = mode;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        if (mode == JournalMode.WRITE_AHEAD_LOGGING) {
            db.enableWriteAheadLogging();
        } else {
            Cursor cursor = db.rawQuery("PRAGMA journal_mode = " + mode.name(), null);
            // Stepping the cursor makes the query run.
            cursor.moveToFirst();
            cursor.close();
        }
        return db;
    }
}
