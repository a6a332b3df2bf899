// Stands in for androidx.fragment.app.DialogFragment: shows the dialog from onCreateDialog() on the activity.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public Dialog mDialog;

    /** Builds the dialog that this fragment shows. */
    public Dialog onCreateDialog() {
        return new Dialog(requireContext());
    }

    final void show() {
        mDialog = onCreateDialog();
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(this);
        mDialog.show();
    }

    /** Dismisses the dialog and removes the fragment from its manager. */
    public final void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (mDialog != null && !fromOnDismiss) {
            mDialog.dismiss();
        }
        if (mFragmentManager != null) {
            mFragmentManager.mFragmentStore.remove(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissInternal(true, true);
    }
}
