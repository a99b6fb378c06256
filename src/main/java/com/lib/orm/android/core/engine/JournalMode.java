/*
 * The journal modes DefaultDriver can set on its database file.
 */
package com.lib.orm.android.core.engine;

public enum JournalMode {
    WRITE_AHEAD_LOGGING,
    TRUNCATE
}
