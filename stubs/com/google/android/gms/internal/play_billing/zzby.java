// Stand-in for Play billing's renamed protobuf size helper.
package com.google.android.gms.internal.play_billing;

public final class zzby {
    /** Bytes needed to write the value as an unsigned varint (1 to 5). */
    public static int zzw(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
