/*
 * Throws ClassCastException for any non-null argument and returns normally for null.
 */
package com.calvira.sdk.adapter.base;

public abstract class CastChecks {

    public static void failIfNotNull(Object o) {
        if (o != null) {
            throw new ClassCastException();
        }
    }
}
