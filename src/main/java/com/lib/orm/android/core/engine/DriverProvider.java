package com.lib.orm.android.core.engine;

/**
 * Makes a driver other than the default one.
 */
public interface DriverProvider {
    interface Factory {
        Factory withMode(JournalMode mode);

        Factory withName(String name);

        Driver create();
    }
}
