/*
 * Reports a released back key on a confirm dialog as a negative result to its listener, if one is
 * set.
 */
package app.billing.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener
implements DialogInterface.OnKeyListener {
    public final ConfirmDialogFragment dialog;

    public DialogKeyListener(ConfirmDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int n, KeyEvent keyEvent) {
        // back key released
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && n == KeyEvent.KEYCODE_BACK) {
            ConfirmDialogFragment f = this.dialog;
            if (f.listener != null) {
                f.listener.onNegative(f.dialogId);
            }
        }
        // Returns false so the dialog's own back-key handling still runs.
        return false;
    }
}
