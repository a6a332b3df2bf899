/*
 * Turns a button click into a DialogResultListener callback carrying the dialog's id, doing
 * nothing when no listener is set.
 */
package app.billing.ui;

import android.content.DialogInterface;

public final class DialogClickListener
implements DialogInterface.OnClickListener {
    public final int kind;
    public final ConfirmDialogFragment dialog;

    public DialogClickListener(ConfirmDialogFragment dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // Kind 1 reports positive; kind 0, the single-button kind 2 and any other value report
        // negative.
        switch (this.kind) {
            default: {
                if (this.dialog.listener == null) return;
                this.dialog.listener.onNegative(this.dialog.dialogId);
                return;
            }
            case 1: {
                if (this.dialog.listener == null) return;
                this.dialog.listener.onPositive(this.dialog.dialogId);
                return;
            }
            case 0: 
        }
        if (this.dialog.listener == null) return;
        this.dialog.listener.onNegative(this.dialog.dialogId);
    }
}
