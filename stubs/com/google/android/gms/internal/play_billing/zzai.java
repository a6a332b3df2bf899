// Stand-in for Play billing's renamed immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class zzai {
    /** An unmodifiable copy of the given elements. */
    public static List zzj(Collection elements) {
        // Null elements are kept here, unlike an immutable list copy, which rejects them.
        return Collections.unmodifiableList(new ArrayList(elements));
    }

    /** The empty list. */
    public static List zzk() {
        return Collections.emptyList();
    }
}
