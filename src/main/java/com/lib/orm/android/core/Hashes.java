/*
 * Combines any values, nested arrays included, into one hash with Arrays.deepHashCode.
 */
package com.lib.orm.android.core;

import java.util.Arrays;

public class Hashes {
    public static int hash(Object... values) {
        return Arrays.deepHashCode(values);
    }
}
