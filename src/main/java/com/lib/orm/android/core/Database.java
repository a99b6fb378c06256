/*
 * Wraps one SQLiteDatabase that is opened lazily through a Driver and then shared by every reader
 * and writer. getReadableDatabase and getWritableDatabase each check for main-thread use against
 * their own severity, then call the synchronized open. open opens the file once and, while the
 * file's user version is still 0, creates every schema's table and indexes in one transaction
 * before setting the version to 1. traceQuery and notifyChange only write to the log.
 */
package com.lib.orm.android.core;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.Log;

import com.lib.orm.android.core.engine.Driver;
import com.lib.orm.android.core.event.DataChange;

import java.util.Arrays;
import java.util.List;

/**
 * An open database of the given schemas. A new database file gets each table and its indexes
 * from the schemas' own statements, once.
 */
public class Database {
    static final String TAG = "Database";

    public final boolean traceEnabled;
    final Driver driver;
    final List<? extends Schema<?>> schemas;
    final Severity warningLevel;
    final Severity fatalLevel;
    SQLiteDatabase db;

    public Database(DatabaseBuilder<?> builder, List<? extends Schema<?>> schemas) {
        this.driver = builder.driver;
        this.traceEnabled = builder.debugLogs;
        this.warningLevel = builder.warningLevel;
        this.fatalLevel = builder.fatalLevel;
        this.schemas = schemas;
    }

    /**
     * For reads: on the main thread, answers to the warning level.
     */
    public SQLiteDatabase getReadableDatabase() {
        checkMainThread(warningLevel, "read");
        return open();
    }

    /**
     * For writes: on the main thread, answers to the fatal level.
     */
    public SQLiteDatabase getWritableDatabase() {
        checkMainThread(fatalLevel, "write");
        return open();
    }

    /**
     * Synchronized so that two threads can't both see db as null and open the file or create the
     * tables twice; after the first call the cached handle is returned to every caller.
     */
    synchronized SQLiteDatabase open() {
        if (db == null) {
            db = driver.getWritableDatabase();
            // Version 0 marks a file with no tables yet. Creation runs in one transaction, so a
            // failing statement rolls back every table together with the version change.
            if (db.getVersion() == 0) {
                db.beginTransaction();
                try {
                    for (Schema<?> schema : schemas) {
                        db.execSQL(schema.createTableStatement());
                        for (String index : schema.createIndexStatements()) {
                            db.execSQL(index);
                        }
                    }
                    db.setVersion(1);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        return db;
    }

    void checkMainThread(Severity level, String access) {
        // Returns early when the level is NONE or the caller is off the main looper; only WARNING
        // and FATAL on the main thread go on to log or throw.
        if (level == Severity.NONE || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        String message = "A " + access + " on the main thread";
        if (level == Severity.FATAL) {
            throw new IllegalStateException(message);
        }
        Log.w(TAG, message);
    }

    public void traceQuery(String sql, Object[] args) {
        Log.v(TAG, sql + " - " + Arrays.deepToString(args));
    }

    public void notifyChange(DataChange.Type type, Schema<?> schema) {
        if (traceEnabled) {
            Log.v(TAG, type + " " + schema.tableName());
        }
    }
}
