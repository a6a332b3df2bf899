/*
 * Handles two billing-client callbacks for the BillingClient held in billingHost. A successful
 * setup checks the registered product list and starts a product-details query; each failure of
 * that query hands a failure result and an empty list to a listener bound to this responder. A
 * purchase update with code 0 reports "NOTPAY" for an empty list, or clears the saved entitlement
 * and passes the purchases to handlePurchases.
 */
package app.billing;

import N.j_2;

import billingapi.BillingClientImpl;
import billingapi.BillingResult;
import billingapi.MainThreadTask;
import billingapi.ProductDetailsRequest;
import billingapi.PurchaseTask;
import billingapi.ResponseFactory;
import billingapi.ResultCodes;

import app.client.ClientHolder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;

import game.kemco.billing.KemcoBillingBaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.billing.ui.BillingStore;
import app.billing.ui.PurchaseFlow;

/**
 * Receives billing-client callbacks for BillingClient and reports every failure to the host
 * activity as an error-code string.
 */
public final class PurchaseResponder {

    public final BillingClient billingHost;

    public PurchaseResponder(BillingClient host) {
        this.billingHost = host;
    }

    /**
     * Only a response code of 0 takes the query path. Any other code is converted by
     * responseCodeToString and sent to handleErrorCode on the activity reached through
     * host.callback, which is cast to PurchaseFlow and then to KemcoBillingBaseActivity.
     */
    public void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.a;
        BillingClient manager = this.billingHost;
        if (responseCode == 0) {
            // 成功: 登録済み商品の詳細を問い合わせる
            manager.productDetails.toString();
            j_2 paramsBuilder = new j_2();
            ArrayList productList = manager.productDetails;
            // A null or empty product list throws IllegalArgumentException before any query is
            // built.
            if (productList == null || productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            // Each product adds the type "inapp" to this set, and a set holding more than one type
            // throws.
            HashSet<String> productTypes = new HashSet<>();
            for (ProductDetailsRequest product : (ArrayList<ProductDetailsRequest>) productList) {
                productTypes.add("inapp");
            }
            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            // The value built from the product list moves from paramsBuilder into a second j_2,
            // and that second object is what the PurchaseTask receives.
            paramsBuilder.a = zzai.zzj(productList);
            j_2 params = new j_2();
            params.a = paramsBuilder.a;
            BillingClientImpl client = manager.billingClient;
            A.j_2 listener = new A.j_2(this, 18);
            // Each early exit below skips the query and calls listener.u with a failure result and
            // a new empty list. The not-ready case uses ResultCodes.serviceDisconnected.
            if (!client.isReady()) {
                BillingResult result = ResultCodes.serviceDisconnected;
                client.f(ResponseFactory.newFailure(2, 7, result));
                listener.u(result, new ArrayList<>());
                return;
            }
            // When client.p is false the query is not attempted, and productDetailsUnsupported is
            // reported instead.
            if (!client.p) {
                zzb.zzk("BillingClient", "Querying product details is not supported.");
                BillingResult result = ResultCodes.productDetailsUnsupported;
                client.f(ResponseFactory.newFailure(20, 7, result));
                listener.u(result, new ArrayList<>());
                return;
            }
            // A null return from client.e is the third failure path, reported with the result of
            // client.d().
            if (client.e(new PurchaseTask(client, params, listener, 1), 30000L, new MainThreadTask(client, listener, 2), client.b()) == null) {
                BillingResult result = client.d();
                client.f(ResponseFactory.newFailure(25, 7, result));
                listener.u(result, new ArrayList<>());
            }
            return;
        }
        // 失敗: エラーコードを通知
        String errorCode = BillingClient.responseCodeToString(responseCode);
        ((KemcoBillingBaseActivity)((PurchaseFlow)manager.host.callback).activity)
                .handleErrorCode(errorCode);
    }

    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        int responseCode = billingResult.a;
        if (responseCode == 0) {
            // Later steps work on this copy rather than on the caller's list, and a null
            // purchaseList would throw NullPointerException here.
            ArrayList<Purchase> purchaseList2 = new ArrayList<>(purchaseList);
            if (purchaseList2.isEmpty()) {
                ((KemcoBillingBaseActivity)((PurchaseFlow)billingHost.host.callback).activity)
                        .handleErrorCode("NOTPAY");
            } else {
                // 保存済みの購入情報をリセットしてから処理する
                ClientHolder host = billingHost.host;
                Activity activity = (Activity)host.activity;
                Context context = activity.getApplicationContext();
                byte[] encKey = BillingStore.AES_KEY;
                SharedPreferences sharedPreferences =
                        context.getSharedPreferences("KemcoBilling", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // ENTITLED_ITEM is set to an empty string with commit(), which writes
                // synchronously, so saveHash on the next line runs after the cleared value is
                // stored.
                editor.putString("ENTITLED_ITEM", "");
                editor.commit();
                BillingStore.saveHash(context);
                // lastResponse on the ClientHolder is also cleared before any purchase is handled.
                host.lastResponse = "";
                for (Purchase purchase : purchaseList2) {
                }
                if (!purchaseList2.isEmpty()) {
                    billingHost.handlePurchases(new ArrayList<>(purchaseList2));
                } else {
                    ((KemcoBillingBaseActivity)((PurchaseFlow)billingHost.host.callback).activity)
                            .handleErrorCode("NOTPAY");
                }
            }
        } else {
            // Any non-zero code goes through responseCodeToString to handleErrorCode on the same
            // activity chain that receives "NOTPAY".
            String errorCode = BillingClient.responseCodeToString(responseCode);
            ((KemcoBillingBaseActivity)((PurchaseFlow)billingHost.host.callback).activity)
                    .handleErrorCode(errorCode);
        }
    }
}
