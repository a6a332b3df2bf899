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
        switch (this.kind) {
            default: {
                ConfirmDialogFragment f2 = this.dialog;
                if (f2.listener == null) return;
                f2.listener.onNegative(f2.dialogId);
                return;
            }
            case 1: {
                ConfirmDialogFragment f1 = this.dialog;
                if (f1.listener == null) return;
                f1.listener.onPositive(f1.dialogId);
                return;
            }
            case 0: 
        }
        ConfirmDialogFragment f = this.dialog;
        if (f.listener == null) return;
        f.listener.onNegative(f.dialogId);
    }
}
