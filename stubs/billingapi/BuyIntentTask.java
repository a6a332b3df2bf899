// Stand-in for Play billing's buy-intent request with extra params: the store's buy intent bundle.
package billingapi;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class BuyIntentTask implements Callable {
    public final BillingClientImpl client;
    public final String sku;

    public BuyIntentTask(BillingClientImpl client, int apiVersion, String sku, String type, BillingFlowParams params, Bundle extraParams) {
        this.client = client;
        this.sku = sku;
    }

    @Override
    public Object call() {
        return StoreService.SHARED.buyIntent(client.e, sku);
    }
}
