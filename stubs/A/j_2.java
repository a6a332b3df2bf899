// Stand-in for a renamed callback class of the billing code; kind 18 answers the product details
// query: it keeps the details and asks the shop server for the store list (TaskRunner 15).
package A;

import app.billing.BillingClient;
import app.billing.PurchaseResponder;
import app.billing.ui.ActivityHost;
import app.billing.ui.PurchaseFlow;
import app.client.ClientHolder;

import billingapi.BillingResult;

import game.kemco.billing.KemcoBillingBaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class j_2 {
    public final Object target;
    public final int kind;

    public j_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void u(BillingResult result, List details) {
        PurchaseResponder responder = (PurchaseResponder) target;
        BillingClient manager = responder.billingHost;
        if (result.a != 0) {
            ((KemcoBillingBaseActivity) ((PurchaseFlow) manager.host.callback).activity)
                    .handleErrorCode(BillingClient.responseCodeToString(result.a));
            return;
        }
        manager.products = new ArrayList(details);
        new ClientHolder(ActivityHost.STORE_LIST_URL + manager.activity.getPackageName(), new support.BillingClient(responder, kind));
    }
}
