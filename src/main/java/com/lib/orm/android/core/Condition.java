/*
 * Base for where-clause builders over one model's schema. It emits column names backquoted, makes
 * clone delegate to the subclass's copy, and has hash combine schema, where clause and bind
 * arguments through Hashes.hash.
 */
package com.lib.orm.android.core;

import com.lib.orm.android.core.query.QueryBuilder;

public abstract class Condition<Model, D extends Condition<Model, ?>> extends QueryBuilder<Model, D> implements Cloneable {
    @Override protected String escapeColumnName(Column<Model, ?> column) {
        return column.quotedName();
    }

    public abstract Condition<Model, D> copy();

    @Override public Object clone() {
        return copy();
    }

    public Condition(Database database) {
        super(database);
    }

    public Condition(Condition<Model, D> other) {
        super(other);
    }

    public int hash() {
        return Hashes.hash(getSchema(), getWhereClause(), getBindArgs());
    }
}
