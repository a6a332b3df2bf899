// Stand-in for Play billing's broadcast manager: the purchases listener and the two receivers of
// purchase results, registered on one context.
package billingapi;

import android.content.Context;

import app.billing.BillingClient;

public final class ReceiverPair {
    public final Object context;
    public final BillingClient listener;
    public final Object primaryReceiver;
    public final Object secondaryReceiver;

    public ReceiverPair(Context context, BillingClientImpl client, BillingClient listener) {
        this.context = context;
        this.listener = listener;
        this.primaryReceiver = new ScreenReceiver(client, ScreenReceiver.PURCHASES_UPDATED, context);
        this.secondaryReceiver = new ScreenReceiver(client, ScreenReceiver.LOCAL_PURCHASES_UPDATED, context);
    }
}
