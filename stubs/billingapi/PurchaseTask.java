// Stand-in for Play billing's service request, by kind: 0 consume, 1 product details, 2 buy
// intent, 3 acknowledge. Listeners are called on the client's handler.
package billingapi;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import A.j_2;

import emoji.ConsentStore;

public final class PurchaseTask implements Callable {
    public final BillingClientImpl client;
    public final int kind;
    public Object params;
    public Object listener;
    public String sku;
    public String type;

    public PurchaseTask(BillingClientImpl client, Object params, Object listener, int kind) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.kind = kind;
    }

    public PurchaseTask(BillingClientImpl client, String sku, String type, int kind) {
        this.client = client;
        this.sku = sku;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public Object call() {
        // Every kind goes to the in-process StoreService rather than to a bound Play Store billing
        // service, as Play billing would use.
        StoreService store = StoreService.SHARED;
        switch (kind) {
            case 0: {
                BillingResult result = store.consume(((RequestBuilder) params).value);
                client.b().post(() -> ((ConsentStore) listener).onConsumeResult(result));
                return null;
            }
            case 1: {
                ArrayList<String> ids = new ArrayList<>();
                for (ProductDetailsRequest product : (List<ProductDetailsRequest>) ((N.j_2) params).a) {
                    ids.add(product.productId);
                }
                List details = store.productDetails(ids);
                client.b().post(() -> ((j_2) listener).u(ResultCodes.ok, details));
                return null;
            }
            case 2:
                return store.buyIntent(client.e, sku);
            default: {
                BillingResult result = store.acknowledge(((RequestBuilder) params).value);
                client.b().post(() -> ((SkuStateMap) listener).onAcknowledgeResult(result));
                return null;
            }
        }
    }
}
