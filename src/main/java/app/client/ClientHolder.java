/*
 * Gives each of three constructors its own set of Object-typed fields and starts work at once: a
 * billing client, a task on the UI thread, or a task on a new single-thread executor. Fields that
 * the chosen constructor leaves alone stay null. The started work reads its inputs back from this
 * holder.
 */
package app.client;

import android.app.Activity;

import app.billing.BillingClient;
import app.billing.ui.PurchaseFlow;
import app.consent.ConsentSetup;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import widget.scroll.TaskRunner;

/**
 * Holds one request and what answers it. Three forms: the market 1 billing connection (the flow,
 * the stored DL_RESPONSE and the billing client it starts), the privacy policy fetch of the
 * consent screen (TaskRunner 18), and the store list request (TaskRunner 15).
 */
public final class ClientHolder {
    public Object callback;
    public Object activity;
    public Object lastResponse;
    public Object billingManager;
    public Object setup;
    public Object eulaVersion;
    public Object packageName;
    public Object url;
    public Object connection;
    public Object executor;

    /** Connects billing for the flow's products; lastResponse is the stored DL_RESPONSE. */
    public ClientHolder(PurchaseFlow flow, Activity activity, String lastResponse, ArrayList productIds) {
        // callback, activity and lastResponse are set before BillingClient receives this holder,
        // so they are already filled when it does.
        this.callback = flow;
        this.activity = activity;
        this.lastResponse = lastResponse;
        this.billingManager = new BillingClient(this, activity, productIds);
    }

    /** Fetches the privacy policy bundle of the given version for the consent screen. */
    public ClientHolder(ConsentSetup setup, Activity activity, String eulaVersion) {
        this.setup = setup;
        this.activity = activity;
        this.eulaVersion = eulaVersion;
        // The package name is captured now so the task can read it later.
        this.packageName = activity.getPackageName();
        // runOnUiThread runs the task at once when already on the UI thread; otherwise the task is
        // queued.
        activity.runOnUiThread(new TaskRunner(this, 18));
    }

    /** Requests the store list on its own thread; the answer goes to the callback's owner. */
    public ClientHolder(String url, support.BillingClient callback) {
        this.url = url;
        this.callback = callback;
        // Each call creates its own executor and keeps it in the executor field.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.executor = executor;
        executor.execute(new TaskRunner(this, 15));
    }
}
