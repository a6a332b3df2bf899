// Stand-in for androidx core's ViewCompat static per-view maps.
package views;

import java.util.WeakHashMap;

public final class ViewPropertyCache {
    public static WeakHashMap cache = new WeakHashMap();
    public static WeakHashMap animators = new WeakHashMap();
}
