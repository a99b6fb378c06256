/*
 * Describes how one model class maps to a table. It supplies the insert SQL, binds or lists a
 * model's values for that SQL, and rebuilds a model from a cursor row starting at a column offset.
 */
package com.lib.orm.android.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lib.orm.android.core.engine.TableSchema;

public interface Schema<Model> extends TableSchema {
    Class<Model> modelClass();

    String insertSql(int onConflict, boolean autoIncrement);

    void bindInsert(Database database, SQLiteStatement statement, Model model, boolean autoIncrement);

    Object[] toValues(Database database, Model model, boolean autoIncrement);

    Model fromCursor(Database database, Cursor c, int offset);

    String tableName();

    String schemaName();

    @Override
    String rawTableName();

    String primaryKeyName();

    String[] columnNames();
}
