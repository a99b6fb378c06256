/*
 * Deletes the rows matched by the inherited where clause and bind args from the schema's table,
 * using the writable database, then reports a DELETE change and returns the count removed.
 */
package com.lib.orm.android.core;

import com.lib.orm.android.core.event.DataChange;

/**
 * A condition that deletes the rows it matches.
 */
public abstract class Deleter<Model, D extends Deleter<Model, ?>> extends Condition<Model, D> {
    public Deleter(Database database) {
        super(database);
    }

    public Deleter(Deleter<Model, D> other) {
        super(other);
    }

    public int execute() {
        int deleted = database.getWritableDatabase().delete(getSchema().tableName(), getWhereClause(), getBindArgs());
        database.notifyChange(DataChange.Type.DELETE, getSchema());
        return deleted;
    }
}
