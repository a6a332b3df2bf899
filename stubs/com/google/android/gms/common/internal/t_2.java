// Stands in for Play services' argument checks: b() refuses a null or empty string.
package com.google.android.gms.common.internal;

public final class t_2 {
    public static String b(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }
}
