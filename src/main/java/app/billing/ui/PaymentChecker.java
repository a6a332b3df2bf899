/*
 * Starts a network check of payment state for this app's package and user id, or reports a
 * no-access error to the billing activity when offline. Each call cancels a running check first,
 * so at most one HttpFetchTask is in flight; the task is given this checker to report back
 * through.
 */
package app.billing.ui;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import game.kemco.billing.KemcoBillingBaseActivity;

import app.request.HttpFetchTask;

public final class PaymentChecker {
    public final ActivityHost owner;
    public final String productId;
    public final Activity activity;
    public boolean enabled;
    public HttpFetchTask task;
    public String paymentUrl;
    public final String packageName;
    public final String userId;


    public PaymentChecker(ActivityHost callback, Activity activity, String productId, String userId) {
        this.owner = callback;
        this.activity = activity;
        this.enabled = true;
        this.productId = productId;
        this.userId = userId;

        this.packageName = activity.getPackageName();
    }

    public final void checkPayment() {
        if (this.task != null) {
            this.task.cancel(true);
            this.task = null;
        }
        // The query carries the package name and the user id.
        String url = "https://billing-check.example/app/item/paymentcheck.php?pname=" + this.packageName + "&u_id=" + this.userId;
        Activity activity = this.activity;
        ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Without a connected active network no task starts, and the owner's activity, cast to the
        // billing activity, receives the NOTACCESS code.
        if (networkInfo != null && networkInfo.isConnected()) {
            this.task = new HttpFetchTask(this, activity, url, 1);
            this.task.execute(new String[]{"start"});
            return;
        }

        ((KemcoBillingBaseActivity)this.owner.activity).handleErrorCode("NOTACCESS");
    }

}
