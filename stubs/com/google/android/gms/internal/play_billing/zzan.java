// Stand-in for Play billing's renamed collection helper.
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class zzan {
    /** The first element, or the fallback when there is none. */
    public static Object zza(Iterable elements, Object fallback) {
        Iterator iterator = elements.iterator();
        return iterator.hasNext() ? iterator.next() : fallback;
    }
}
