// Stands in for androidx.fragment.app.FragmentManager: runs transactions and lists added fragments.
package androidx.fragment.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    public final Activity activity;
    /** E: state saved, F: stopped. */
    public boolean E;
    public boolean F;
    public final Added c = new Added();
    final ArrayList<BackStackRecord> pending = new ArrayList<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /** Runs the pending transactions: adds each fragment, attaches it and shows its dialog. */
    public final boolean y(boolean force) {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            for (Fragment fragment : pending.remove(0).ops) {
                fragment.r = this;
                c.add(fragment);
                fragment.q(activity);
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show();
                }
            }
        }
        return ran;
    }

    /** The fragments added to this manager. */
    public static final class Added extends ArrayList<Fragment> {
        public List<Fragment> g() {
            return new ArrayList<>(this);
        }
    }
}
