// Stands in for androidx.fragment.app.BackStackRecord: a transaction that adds fragments.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class BackStackRecord {
    public final FragmentManager manager;
    final ArrayList<Fragment> ops = new ArrayList<>();
    boolean committed;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    /** Adds a fragment; the container id and tag are not used by the dialogs shown here. */
    public final void add(int containerId, Fragment fragment, String tag) {
        ops.add(fragment);
    }

    /** Commits the transaction; it runs on the main thread, as a commit is scheduled there. */
    public final int commitInternal(boolean allowStateLoss) {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        if (!allowStateLoss && (manager.mStateSaved || manager.mStopped)) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        committed = true;
        manager.pending.add(this);
        new Handler(Looper.getMainLooper()).post(() -> manager.execPendingActions(true));
        return -1;
    }
}
