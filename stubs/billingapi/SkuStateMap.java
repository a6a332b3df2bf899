// Stand-in for a renamed Play billing helper used by kind: 1 builds ProductDetailsParams, 6 holds
// the store list (product id to points), 7 waits for one purchase's acknowledgement.
package billingapi;

import app.billing.BillingClient;

public final class SkuStateMap {
    public final int kind;
    public Object productDetails;
    public Object offerToken;
    public Object productPoints;
    public Object skus;
    public String productId;
    public BillingClient manager;

    public SkuStateMap(int kind) {
        this.kind = kind;
    }

    public SkuStateMap(String productId, int kind, BillingClient manager) {
        this.kind = kind;
        this.productId = productId;
        this.manager = manager;
    }

    /** Kind 7: an acknowledged item is entitled; a failure is recorded with its error. */
    public void onAcknowledgeResult(BillingResult result) {
        if (result.a == 0) {
            manager.applyPurchases(0, productId);
            manager.recordResult(productId, "OK");
            return;
        }
        String error = BillingClient.responseCodeToString(result.a);
        manager.recordResult(productId, error != null ? error : "ERR");
    }
}
