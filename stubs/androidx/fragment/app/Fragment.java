// Stands in for androidx.fragment.app.Fragment: arguments, host activity, manager and target.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Fragment {
    public Bundle mArguments;
    public FragmentManager mFragmentManager;
    public boolean mCalled;
    public Fragment mTarget;
    public int mTargetRequestCode;

    /** Called when the fragment is attached to its activity. */
    public void onAttach(Activity activity) {
        this.mCalled = true;
    }

    public final Activity getActivity() {
        return mFragmentManager == null ? null : mFragmentManager.activity;
    }

    public final Context requireContext() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return activity;
    }

    public final void setTargetFragment(Fragment fragment, int requestCode) {
        this.mTarget = fragment;
        this.mTargetRequestCode = requestCode;
    }

    public final Fragment getTargetFragment(boolean strict) {
        if (strict && mTarget != null && mTarget.mFragmentManager == null) {
            throw new IllegalStateException("Target fragment " + mTarget + " is not attached");
        }
        return mTarget;
    }
}
