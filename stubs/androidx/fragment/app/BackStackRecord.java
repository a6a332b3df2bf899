// Stands in for androidx.fragment.app.BackStackRecord: a transaction that adds fragments.
package androidx.fragment.app;

import java.util.ArrayList;

public class BackStackRecord {
    public final FragmentManager manager;
    final ArrayList<Fragment> ops = new ArrayList<>();
    boolean committed;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    /** Adds a fragment; the container id and tag are not used by the dialogs shown here. */
    public final void e(int containerId, Fragment fragment, String tag) {
        ops.add(fragment);
    }

    /** Commits the transaction and runs it at once. */
    public final int d(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        if (!allowStateLoss && (manager.E || manager.F)) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        committed = true;
        manager.pending.add(this);
        manager.y(true);
        return -1;
    }
}
