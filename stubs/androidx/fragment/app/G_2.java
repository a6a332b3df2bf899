// Stands in for the renamed androidx FragmentManager implementation that an activity hands out.
package androidx.fragment.app;

import android.app.Activity;

public final class G_2 extends FragmentManager {
    public G_2(Activity activity) {
        super(activity);
    }
}
