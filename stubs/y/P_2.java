// Stands in for androidx ViewCompat's per-view map, the same map as views.ViewPropertyCache.cache.
package y;

import java.util.WeakHashMap;

public final class P_2 {
    public static final WeakHashMap a = views.ViewPropertyCache.cache;
}
