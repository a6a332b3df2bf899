/*
 * Runs market 2's purchase cycle over HTTP. initialize fetches the store list for this package.
 * launchPurchaseFlow builds a PaymentChecker from a persistent user id and the last stored
 * response, and onReady runs the check again when the activity returns. The list task and the
 * checker are the shared state, and endConnection cancels both.
 */
package app.billing.ui;

import android.content.SharedPreferences;

import app.base.ActivityRef;
import app.request.HttpFetchTask;

import game.kemco.billing.KemcoBillingBaseActivity;

import holder.ActivityHolder;

import java.util.HashSet;
import java.util.UUID;

/**
 * Market 2: prices and points come from the store list, and a purchase is paid on the store's web
 * page. A PaymentChecker asks the server what was paid: the first check opens the page, the check
 * on return credits the points or reports NOTPAY.
 */
public final class ActivityHost extends ActivityRef {
    /**
     * The package name is appended as the pname value.
     */
    public static final String STORE_LIST_URL = "https://shop.example/app/item/store.php?pname=";
    public PaymentChecker checker;
    public HttpFetchTask listTask;

    public ActivityHost(KemcoBillingBaseActivity activity) {
        super(activity);
    }

    /** Loads the "id=price=points" store list; HttpFetchTask mode 0 applies it and shows the list. */
    @Override
    public final void initialize() {
        ActivityHolder holder = new ActivityHolder(0);
        holder.activity = activity;
        holder.host = this;
        // Each load starts with an empty set.
        holder.loadedItems = new HashSet();
        listTask = new HttpFetchTask(holder, activity, STORE_LIST_URL + activity.getPackageName(), 0);
        listTask.execute(new String[]{"start"});
    }

    /** Back from the store page: checks again whether the payment arrived. */
    @Override
    public final void onReady() {
        // Skipped before any purchase and while the checker's enabled flag is set.
        if (checker != null && !checker.enabled) {
            checker.checkPayment();
        }
    }

    /** Nothing is held on the device: the list and title are shown again from the stored points. */
    @Override
    public final void queryPurchases() {
        ((KemcoBillingBaseActivity) activity).refreshItemList();
    }

    /** The check compares against the last delivered data, so only a new payment credits points. */
    @Override
    public final void launchPurchaseFlow(String productId) {
        SharedPreferences prefs = activity.getSharedPreferences("KemcoBilling", 0);
        String userId = prefs.getString("USER_ID", "");
        // The id is created once and committed, so every later purchase reuses the same one.
        if (userId.equals("")) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("USER_ID", userId).commit();
        }
        // Each purchase replaces the previous checker, so onReady and endConnection only reach the
        // latest one.
        checker = new PaymentChecker(this, activity, prefs.getString("DL_RESPONSE", ""), userId);
        // The given product id is what the checker uses as its payment URL.
        checker.paymentUrl = productId;
        checker.checkPayment();
    }

    @Override
    public final void endConnection() {
        if (listTask != null) {
            // cancel(true) may interrupt a request that is already running.
            listTask.cancel(true);
        }
        if (checker != null && checker.task != null) {
            checker.task.cancel(true);
        }
    }
}
