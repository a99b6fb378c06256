package com.lib.orm.android.core.event;

/**
 * A change made to a table.
 */
public class DataChange {
    public enum Type {
        INSERT,
        DELETE
    }
}
