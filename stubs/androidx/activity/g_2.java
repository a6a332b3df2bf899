// Stands in for androidx.activity's back action that runs the platform back handling of the activity.
package androidx.activity;

import actionbar.ParentActivityHost;

public final class g_2 {
    public static void h(ParentActivityHost host) {
        host.platformBack();
    }
}
