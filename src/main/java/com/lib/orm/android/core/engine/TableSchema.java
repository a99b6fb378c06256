package com.lib.orm.android.core.engine;

import java.util.List;

/**
 * The statements that make and read a table.
 */
public interface TableSchema {
    String rawTableName();

    String createTableStatement();

    List<String> createIndexStatements();

    String selectFromTableClause();
}
