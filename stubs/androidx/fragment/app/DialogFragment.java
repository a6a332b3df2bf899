// Stands in for androidx.fragment.app.DialogFragment: shows the dialog from x() on the activity.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public Dialog c0;

    /** Builds the dialog that this fragment shows. */
    public Dialog x() {
        return new Dialog(t());
    }

    final void show() {
        c0 = x();
        c0.setOnCancelListener(this);
        c0.setOnDismissListener(this);
        c0.show();
    }

    /** Dismisses the dialog and removes the fragment from its manager. */
    public final void w(boolean allowStateLoss, boolean fromOnDismiss) {
        if (c0 != null && !fromOnDismiss) {
            c0.dismiss();
        }
        if (r != null) {
            r.c.remove(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        w(true, true);
    }
}
