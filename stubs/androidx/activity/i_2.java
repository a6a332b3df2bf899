// Stand-in for androidx.activity's platform back callback: runs its action when back is invoked.
package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class i_2 implements OnBackInvokedCallback {
    public final Runnable action;

    public i_2(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}
