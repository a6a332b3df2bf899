// Stands in for androidx.fragment.app.Fragment: arguments, host activity, manager and target.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Fragment {
    public Bundle f;
    public FragmentManager r;
    public boolean C;
    public Fragment target;
    public int targetRequest;

    /** Called when the fragment is attached to its activity. */
    public void q(Activity activity) {
        this.C = true;
    }

    public final Activity h() {
        return r == null ? null : r.activity;
    }

    public final Context t() {
        Activity activity = h();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return activity;
    }

    public final void v(int requestCode, Fragment fragment) {
        this.target = fragment;
        this.targetRequest = requestCode;
    }

    public final Fragment l(boolean strict) {
        if (strict && target != null && target.r == null) {
            throw new IllegalStateException("Target fragment " + target + " is not attached");
        }
        return target;
    }
}
