/*
 * Keeps one schema per model class in a shared map; registering a second schema for the same class
 * replaces the first one.
 */
package com.lib.orm.android.core.internal;

import com.lib.orm.android.core.Schema;

import java.util.HashMap;
import java.util.Map;

/**
 * The schema of each model class.
 */
public class Schemas {
    static final Map<Class<?>, Schema<?>> schemas = new HashMap<>();

    public static synchronized <S extends Schema<?>> S register(S schema) {
        schemas.put(schema.modelClass(), schema);
        return schema;
    }
}
