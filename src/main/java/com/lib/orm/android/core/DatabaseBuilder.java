/*
 * Collects database settings in a fluent builder typed by its subclass, with defaults that depend
 * on whether the app is debuggable. The constructor keeps the application context and names the
 * database after the package, for example com.example.app.orma.db. It turns on debug mode, debug
 * logs and the WARNING and FATAL levels only for debuggable builds, and uses NONE otherwise.
 * prepare must run before the driver is used.
 */
package com.lib.orm.android.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lib.orm.android.core.engine.DefaultDriver;
import com.lib.orm.android.core.engine.Driver;
import com.lib.orm.android.core.engine.DriverProvider;
import com.lib.orm.android.core.engine.JournalMode;

public abstract class DatabaseBuilder<T extends DatabaseBuilder<?>> {
    final Context context;
    final boolean debuggable;

    String databaseName;
    Driver driver;
    JournalMode mode;
    DriverProvider.Factory factory;
    boolean debugMode;
    boolean debugLogs;

    Severity warningLevel;
    Severity fatalLevel;

    public DatabaseBuilder(Context context) {
        this.context = context.getApplicationContext();
        debuggable = isDebuggable(context);
        databaseName = defaultName(context);
        debugMode = debuggable;
        debugLogs = debuggable;
        if (debuggable) {
            warningLevel = Severity.WARNING;
            fatalLevel = Severity.FATAL;
        } else {
            warningLevel = Severity.NONE;
            fatalLevel = Severity.NONE;
        }
    }

    public static String defaultName(Context context) {
        return context.getPackageName() + ".orma.db";
    }

    static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
    }

    public T setWarningLevel(Severity warningLevel) {
        this.warningLevel = warningLevel;
        // Unchecked cast, correct only when T is the concrete subclass; setFatalLevel and prepare
        // rely on the same cast.
        return (T) this;
    }

    protected abstract String name();

    public T setFatalLevel(Severity fatalLevel) {
        this.fatalLevel = fatalLevel;
        return (T) this;
    }

    /**
     * Fills in a journal mode if none is set: debug mode gives WRITE_AHEAD_LOGGING, otherwise
     * TRUNCATE. A factory takes precedence even over an already set driver. With neither a factory
     * nor a driver, a DefaultDriver is built from the context, name() and the mode.
     */
    protected T prepare() {
        if (mode == null) {
            mode = debugMode ? JournalMode.WRITE_AHEAD_LOGGING : JournalMode.TRUNCATE;
        }

        if (factory != null) {
            driver = factory.withMode(mode)
                    .withName(name())
                    .create();
        } else if (driver == null) {
            driver = new DefaultDriver(context, name(), mode);
        }

        return (T) this;
    }
}
