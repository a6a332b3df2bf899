// Stand-in for Play billing's purchases-updated receiver: turns a result broadcast into a call of
// the purchases listener.
package billingapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.zalvatia.render.ReceiverCompat;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;

import org.json.JSONException;

public final class ScreenReceiver extends BroadcastReceiver {
    public static final String PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";
    public static final String LOCAL_PURCHASES_UPDATED = "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED";

    private final BillingClientImpl client;

    public ScreenReceiver(BillingClientImpl client, String action, Context context) {
        this.client = client;
        ReceiverCompat.registerReceiver(context, this, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BillingResult result = new BillingResult(intent.getIntExtra("RESPONSE_CODE", 6),
                intent.getStringExtra("DEBUG_MESSAGE"));
        ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = intent.getStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST");
        ArrayList<Purchase> purchases = null;
        if (result.a == 0 && data != null && signatures != null) {
            purchases = new ArrayList<>();
            for (int i = 0; i < data.size() && i < signatures.size(); i++) {
                try {
                    purchases.add(new Purchase(data.get(i), signatures.get(i)));
                } catch (JSONException e) {
                    zzb.zzl("BillingClient", "Got an exception trying to decode the purchase!", e);
                    result = new BillingResult(6, "Purchase data could not be read.");
                    purchases = null;
                    break;
                }
            }
        }
        client.d.listener.onPurchasesResult(result, purchases);
    }
}
