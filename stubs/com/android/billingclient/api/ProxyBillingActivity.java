// Stand-in for Play billing's ProxyBillingActivity: ends the pending purchase at the in-process
// store (unpaid unless a test set it paying) and broadcasts the result to the billing client.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

import billingapi.StoreService;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No purchase screen is shown, unlike Play billing's activity; the store's result is
        // broadcast at once.
        boolean hasBuyIntent = getIntent().getParcelableExtra("BUY_INTENT") != null;
        sendBroadcast(StoreService.SHARED.finishPurchase(this, hasBuyIntent).setPackage(getPackageName()));
        finish();
    }
}
