package com.lib.orm.android.core;

/**
 * What a database access on the main thread does: NONE passes, WARNING logs, FATAL throws.
 */
public enum Severity {
    NONE,
    WARNING,
    FATAL
}
