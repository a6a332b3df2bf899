// Stands in for androidx.fragment.app.FragmentManager: runs transactions and lists added fragments.
package androidx.fragment.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    public final Activity activity;
    public boolean mStateSaved;
    public boolean mStopped;
    public final FragmentStore mFragmentStore = new FragmentStore();
    final ArrayList<BackStackRecord> pending = new ArrayList<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /** Runs the pending transactions: adds each fragment, attaches it and shows its dialog. */
    public final boolean execPendingActions(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        while (!pending.isEmpty()) {
            for (Fragment fragment : pending.remove(0).ops) {
                fragment.mFragmentManager = this;
                mFragmentStore.add(fragment);
                fragment.onAttach(activity);
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).show();
                }
            }
        }
        return ran;
    }

    /** The fragments added to this manager. */
    public static final class FragmentStore extends ArrayList<Fragment> {
        public List<Fragment> getFragments() {
            return new ArrayList<>(this);
        }
    }
}
