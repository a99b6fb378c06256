package com.lib.orm.android.core.internal;

/**
 * The alias that a table takes in a query.
 */
public class TableAlias {
    final String alias;

    public TableAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
