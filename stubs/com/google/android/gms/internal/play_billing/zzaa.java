// Stand-in for Play billing's renamed precondition helper.
package com.google.android.gms.internal.play_billing;

public final class zzaa {
    /** Throws NullPointerException with the message when the value is null; returns it otherwise. */
    public static Object zzc(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
