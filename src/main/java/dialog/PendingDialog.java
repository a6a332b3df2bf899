/*
 * Adds nothing to ProgressDialog; the constructor only passes the context through.
 */
package dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** The dialog shown while the shop talks to a server; Back dismisses it first. */
public final class PendingDialog extends ProgressDialog {
    public PendingDialog(Context context) {
        super(context);
    }
}
