// Stand-in for Play billing's purchases query: hands the store's owned purchases to the listener.
package billingapi;

import java.util.List;
import java.util.concurrent.Callable;

import app.billing.PurchaseResponder;

public final class QueryPurchasesTask implements Callable {
    public final BillingClientImpl client;
    public final PurchaseResponder listener;

    public QueryPurchasesTask(BillingClientImpl client, PurchaseResponder listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        // Every owned purchase is listed whatever its product type, and the result is always OK;
        // Play billing queries by the type it is given.
        List purchases = StoreService.SHARED.purchases();
        client.b().post(() -> listener.onPurchasesUpdated(ResultCodes.ok, purchases));
        return null;
    }
}
