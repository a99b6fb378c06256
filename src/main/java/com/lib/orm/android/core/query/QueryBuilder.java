/*
 * Accumulates where terms and their bind args, which subclasses read through getWhereClause and
 * getBindArgs. The copy constructor copies both, so a derived query can add terms without changing
 * the original.
 */
package com.lib.orm.android.core.query;

import com.lib.orm.android.core.Column;
import com.lib.orm.android.core.Database;
import com.lib.orm.android.core.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * A where clause, its terms joined by AND, with one bind arg for each term.
 */
public abstract class QueryBuilder<Model, C extends QueryBuilder<Model, ?>> {
    protected final Database database;
    final StringBuilder whereClause;
    final List<String> bindArgs;

    public QueryBuilder(Database database) {
        this.database = database;
        this.whereClause = new StringBuilder();
        this.bindArgs = new ArrayList<>();
    }

    public QueryBuilder(QueryBuilder<Model, ?> other) {
        this.database = other.database;
        this.whereClause = new StringBuilder(other.whereClause);
        this.bindArgs = new ArrayList<>(other.bindArgs);
    }

    public abstract Schema<Model> getSchema();

    protected abstract String escapeColumnName(Column<Model, ?> column);

    @SuppressWarnings("unchecked")
    public C where(Column<Model, ?> column, String operator, Object value) {
        // AND goes only between terms, so the first term opens the clause bare; two type terms
        // give `type` = ? AND `type` = ?.
        if (whereClause.length() > 0) {
            whereClause.append(" AND ");
        }
        whereClause.append(escapeColumnName(column)).append(' ').append(operator).append(" ?");
        // Each value is bound as its string form, so a null value binds as the text null.
        bindArgs.add(String.valueOf(value));
        return (C) this;
    }

    /**
     * @return the where clause, or null when there is none
     */
    public String getWhereClause() {
        return whereClause.length() > 0 ? whereClause.toString() : null;
    }

    public String[] getBindArgs() {
        return bindArgs.toArray(new String[0]);
    }
}
