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
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.dialog = new ProgressDialog(activity);
                ((ProgressDialog)activity.dialog).setMessage(text);
                ((ProgressDialog)activity.dialog).setProgressStyle(0);
                activity.dialog.setCancelable(false);
                activity.dialog.show();
                if (activity.timeoutTask != null) {
                    activity.handler.removeCallbacks(activity.timeoutTask);
                    activity.timeoutTask = null;
                }
                activity.timeoutTask = new TaskRunner(this, 13);
                activity.handler.postDelayed(activity.timeoutTask, 60000L);
                return;
            }
            case 0: 
        }
        Toast.makeText(this.activity, this.message, 0).show();
    }
}
