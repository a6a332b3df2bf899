// Stand-in for Play services' Objects helper: null-safe equality.
package com.google.android.gms.internal.common;

import java.util.Objects;

public final class a_2 {
    public static boolean o(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
