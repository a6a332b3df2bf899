// Stand-in for Play billing's timeout runnable: when a request runs too long, tells its listener
// (kind 0 purchases query, 1 consume, 2 product details, 4 acknowledge) that it timed out.
package billingapi;

import java.util.ArrayList;

import A.j_2;

import app.billing.PurchaseResponder;

import emoji.ConsentStore;

public final class MainThreadTask implements Runnable {
    public final BillingClientImpl client;
    public final Object listener;
    public final int kind;

    public MainThreadTask(BillingClientImpl client, Object listener, int kind) {
        this.client = client;
        this.listener = listener;
        this.kind = kind;
    }

    /** The consume request's timeout. */
    public MainThreadTask(BillingClientImpl client, Object listener, RequestBuilder params) {
        this(client, listener, 1);
    }

    @Override
    public void run() {
        BillingResult result = ResultCodes.serviceTimeout;
        switch (kind) {
            case 0:
                client.f(ResponseFactory.newFailure(24, 9, result));
                ((PurchaseResponder) listener).onPurchasesUpdated(result, new ArrayList<>());
                break;
            case 1:
                client.f(ResponseFactory.newFailure(24, 4, result));
                ((ConsentStore) listener).onConsumeResult(result);
                break;
            case 2:
                client.f(ResponseFactory.newFailure(24, 7, result));
                ((j_2) listener).u(result, new ArrayList<>());
                break;
            default:
                client.f(ResponseFactory.newFailure(24, 3, result));
                ((SkuStateMap) listener).onAcknowledgeResult(result);
                break;
        }
    }
}
