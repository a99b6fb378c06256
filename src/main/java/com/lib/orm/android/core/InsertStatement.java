/*
 * Compiles one insert statement for a schema against the writable database and reuses it for every
 * insert call until close. The conflict mode and autoIncrement choice are fixed when it is
 * constructed.
 */
package com.lib.orm.android.core;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lib.orm.android.core.event.DataChange;

import java.io.Closeable;

public class InsertStatement<Model> implements Closeable {
    final Database database;
    final Schema<Model> schema;
    final String sql;
    final SQLiteStatement statement;
    final boolean autoIncrement;

    public InsertStatement(Database database, Schema<Model> schema, int onConflict, boolean autoIncrement) {
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        this.database = database;
        this.schema = schema;
        this.autoIncrement = autoIncrement;
        this.sql = schema.insertSql(onConflict, autoIncrement);
        this.statement = writableDatabase.compileStatement(sql);
    }

    /**
     * Rebinds the compiled statement for each model, executes it and then notifies insert
     * listeners for the schema. Returns the row ID from executeInsert, which is -1 when the insert
     * fails.
     */
    public long insert(Model model) {
        // The value array is built only for tracing; the actual binding goes through bindInsert.
        if (database.traceEnabled) {
            database.traceQuery(sql, schema.toValues(database, model, autoIncrement));
        }
        schema.bindInsert(database, statement, model, autoIncrement);
        long result = statement.executeInsert();

        database.notifyChange(DataChange.Type.INSERT, schema);

        return result;
    }

    @Override
    public void close() {
        statement.close();
    }
}
