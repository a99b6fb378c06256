/*
 * Builds SELECT statements from the schema's column names and table clause plus the inherited
 * where clause. It runs them on the readable database and either turns each row into a model or
 * counts the rows.
 */
package com.lib.orm.android.core;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition that reads the rows it matches.
 */
public abstract class Selector<Model, S extends Selector<Model, ?>> extends Condition<Model, S> {
    public Selector(Database database) {
        super(database);
    }

    public Selector(Selector<Model, S> other) {
        super(other);
    }

    String fromWhere() {
        String where = getWhereClause();
        // When no term was added the where clause is null, and the WHERE keyword is left out so
        // every row matches.
        return " FROM " + getSchema().selectFromTableClause() + (where != null ? " WHERE " + where : "");
    }

    public List<Model> toList() {
        Schema<Model> schema = getSchema();
        String sql = "SELECT " + TextUtils.join(", ", schema.columnNames()) + fromWhere();
        List<Model> list = new ArrayList<>();
        Cursor cursor = database.getReadableDatabase().rawQuery(sql, getBindArgs());
        try {
            while (cursor.moveToNext()) {
                list.add(schema.fromCursor(database, cursor, 0));
            }
        } finally {
            // Closed in finally so the cursor is released even when fromCursor throws part way
            // through the rows.
            cursor.close();
        }
        return list;
    }

    public int count() {
        return (int) DatabaseUtils.longForQuery(database.getReadableDatabase(), "SELECT COUNT(*)" + fromWhere(), getBindArgs());
    }
}
