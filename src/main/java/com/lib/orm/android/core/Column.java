/*
 * Describes one column of a model's table: its owning schema, name, reflected type, SQL definition
 * and bit flags. It builds backquoted and qualified forms of the name. The FLAG constants are the
 * single bits 1, 2, 4, 8, 16 and 32, which can be ORed into flags.
 */
package com.lib.orm.android.core;

import java.lang.reflect.Type;

public abstract class Column<Model, T> {
    public final Schema<Model> schema;
    public final String name;
    public final Type type;
    public final String definition;
    public final int flags;

    public Column(Schema<Model> schema, String name, Type type, String definition, int flags) {
        this.schema = schema;
        this.name = name;
        this.type = type;
        this.definition = definition;
        this.flags = flags;
    }

    public String quotedName() {
        return '`' + name + '`';
    }

    public String qualifiedName() {
        String qualifier = schema.schemaName();
        return qualifier != null ? qualifier + '.' + quotedName() : schema.tableName() + '.' + quotedName();
    }

    @Override public String toString() {
        return schema.modelClass().getSimpleName() + '#' + name;
    }

    public static int FLAG_1 = (1 << 0);
    public static int FLAG_2 = (1 << 1);
    public static int FLAG_3 = (1 << 2);
    public static int FLAG_4 = (1 << 3);
    public static int FLAG_5 = (1 << 4);
    public static int FLAG_6 = (1 << 5);
}
