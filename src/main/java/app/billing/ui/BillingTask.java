/*
 * Runs on the UI thread to either show a short toast or replace the billing activity's blocking
 * progress spinner. For any kind other than 0 it dismisses an existing dialog, shows a
 * non-cancelable spinner with the message, and swaps any pending callback on the activity's
 * handler for a new TaskRunner posted 60 seconds later.
 */
package app.billing.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import game.kemco.billing.KemcoBillingBaseActivity;

import widget.scroll.TaskRunner;

public final class BillingTask
implements Runnable {
    public final int kind;
    public final KemcoBillingBaseActivity activity;
    public final String message;

    public BillingTask(KemcoBillingBaseActivity activity, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                KemcoBillingBaseActivity activity = this.activity;
                String text = this.message;
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(text);
                activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                activity.progressDialog.setCancelable(false);
                activity.progressDialog.show();
                // Removing the old callback first keeps one timeout pending, so each new spinner
                // restarts the 60-second wait.
                if (activity.pendingTask != null) {
                    activity.handler.removeCallbacks(activity.pendingTask);
                    activity.pendingTask = null;
                }
                activity.pendingTask = new TaskRunner(this, 13);
                activity.handler.postDelayed(activity.pendingTask, 60000L);
                return;
            }
            // Kind 0 falls through to the toast.
            case 0: 
        }
        Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
    }
}
