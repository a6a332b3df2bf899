/*
 * Drives a Play Billing client for the activity. initialize builds a ClientHolder from the
 * activity's item ids, and launchPurchaseFlow and queryPurchases read its billingManager, so
 * initialize must run first. launchPurchaseFlow builds flow parameters for one product and, after
 * a fixed chain of capability checks, fetches a buy-intent bundle and starts ProxyBillingActivity
 * with it. Failures in that chain become ResultCodes values rather than exceptions; only invalid
 * parameters throw. queryPurchases reports early failures to a PurchaseResponder, and
 * endConnection unregisters receivers, unbinds the service and drops the implementation.
 */
package app.billing.ui;

import billingapi.ProductDetailsParams;
import billingapi.BillingFlowParams;
import billingapi.BillingResult;
import billingapi.ProductDetails;
import billingapi.BuyIntentTask;
import billingapi.BillingClientImpl;
import billingapi.QueryPurchasesTask;
import billingapi.BillingServiceConnection;
import billingapi.ResponseFactory;
import billingapi.ResultCodes;
import billingapi.SkuStateMap;
import billingapi.ScreenReceiver;
import billingapi.ReceiverPair;
import billingapi.MainThreadTask;
import billingapi.PurchaseTask;
import app.billing.BillingClient;
import app.billing.PurchaseResponder;
import app.activation.ActivationManager;
import app.client.ClientHolder;
import app.base.ActivityRef;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzb;

import game.kemco.billing.KemcoBillingBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class PurchaseFlow extends ActivityRef {
    /**
     * Created by initialize; endConnection tolerates it being null.
     */
    public ClientHolder connector;
    /**
     * Last product id passed to launchPurchaseFlow; queryPurchases resets it to an empty string.
     */
    public String productId;

    /**
     * Returns at once when initialize has not run or the holder has no billing manager. Otherwise
     * it cleans up the implementation and clears the BillingClient's reference, so a second call
     * finds billingClient null and does nothing.
     */
    @Override
    public final void endConnection() {
        Object bcli;
        if (connector != null && (bcli = connector.billingManager) != null) {
            BillingClient client = (BillingClient) bcli;
            BillingClientImpl bcimpl = client.billingClient;
            if (bcimpl != null) {
                bcimpl.f(ResponseFactory.newEvent(12));
                // All cleanup steps share one try, so an exception in an earlier step skips the
                // later ones; the catch keeps it from escaping, and client.billingClient is still
                // cleared afterwards.
                try {
                    BillingServiceConnection serviceConnection;
                    if (bcimpl.d != null) {
                        ReceiverPair receivers = bcimpl.d;
                        ScreenReceiver primary = (ScreenReceiver) receivers.primaryReceiver;
                        Context receiverContext = (Context) receivers.context;
                        // Both receivers are unregistered with the same context stored in the
                        // pair.
                        primary.unregister(receiverContext);
                        ((ScreenReceiver) receivers.secondaryReceiver).unregister(receiverContext);
                    }

                    if (bcimpl.h != null) {
                        serviceConnection = bcimpl.h;
                        // Changing the listener and the disconnected flag under the connection's
                        // lock lets other code synchronizing on that lock see both changes
                        // together.
                        synchronized (serviceConnection.lock) {
                            serviceConnection.stateListener = null;
                            serviceConnection.disconnected = true;
                        }
                    }
                    // Unbinds only while both h and g are set; h is cleared afterwards so a
                    // repeated call cannot unbind again, and g is cleared whether or not unbinding
                    // ran.
                    if (bcimpl.h != null && bcimpl.g != null) {
                        zzb.zzj("BillingClient", "Unbinding from service.");
                        bcimpl.e.unbindService(bcimpl.h);
                        bcimpl.h = null;
                    }
                    bcimpl.g = null;
                    if (bcimpl.v != null) {
                        bcimpl.v.shutdownNow();
                        bcimpl.v = null;
                    }
                } catch (Exception e) {
                    zzb.zzl("BillingClient", "There was an exception while ending connection!", e);
                } finally {
                    // In finally so this assignment happens even when a cleanup step threw.
                    bcimpl.a = 3;
                }
                client.billingClient = null;
            }
        }
    }

    /**
     * Casts the inherited activity to the billing base activity, so this object must be built with
     * one. Flag 128 is PackageManager.GET_META_DATA, so metaData is filled. The itemId of each
     * entry in the activity's items is collected in list order as the product id list.
     */
    @Override
    public final void initialize() {
        KemcoBillingBaseActivity context;

        context = (KemcoBillingBaseActivity) activity;
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        ai.metaData.getString("android.publickey");
        ArrayList productIdList = new ArrayList();
        for (ItemInfo listItem : (ArrayList<ItemInfo>) context.items) {
            productIdList.add(listItem.itemId);
        }
        // DL_RESPONSE is passed as stored, or as an empty string when it was never saved.
        this.connector = new ClientHolder(this, context, context.getSharedPreferences("KemcoBilling", 0).getString("DL_RESPONSE", ""), productIdList);
    }

    /**
     * Builds parameters for a single product, then checks in fixed order: listener present, client
     * ready, subscription support, extra-parameter support, multi-item support, ProductDetails
     * support, offer-token support, then the buy-intent request. A failing check stores a
     * ResultCodes value in result, passes it to f and c, and leaves the labeled block; the
     * successful path starts ProxyBillingActivity and sets result to ok.
     */
    @Override
    public final void launchPurchaseFlow(String productId) {
        BillingClient billingClient = (BillingClient) connector.billingManager;
        ProductDetails detDetail = null;
        // Scans every loaded product without stopping at a match, so if two share the id the later
        // one is used; with no match detDetail stays null.
        if (billingClient.products != null) {
            for (ProductDetails candidate : (ArrayList<ProductDetails>) billingClient.products) {
                if (candidate.c.equals(productId)) {
                    detDetail = candidate;
                }
            }
        }
        SkuStateMap builder = new SkuStateMap(1);
        builder.productDetails = detDetail;
        // The offer token is taken from a() when that is non-null, and only a non-null b replaces
        // the builder's offerToken.
        if (((ProductDetails) builder.productDetails).a() != null) {
            ((ProductDetails) builder.productDetails).a().getClass();
            String offerToken = ((ProductDetails) builder.productDetails).a().b;
            if (offerToken != null) {
                builder.offerToken = offerToken;
            }
        }
        zzaa.zzc((ProductDetails) builder.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
        // The offer-token requirement is checked only when details.i is non-null.
        if (((ProductDetails) builder.productDetails).i != null) {
            zzaa.zzc((String) builder.offerToken, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        ProductDetailsParams detailsParams = new ProductDetailsParams(builder);
        ArrayList paramsList = new ArrayList();
        paramsList.add(detailsParams);
        // A copy of the one-element list; the checks below are written for any number of entries.
        ArrayList productParams = new ArrayList(paramsList);
        boolean noProducts = productParams.isEmpty();
        if (noProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        ProductDetailsParams product = (ProductDetailsParams) productParams.get(0);
        // With the single entry built above only i = 0 runs, so only the null check applies; the
        // same-type rule compares later entries with the first and lets play_pass_subs entries
        // through.
        for (int i = 0; i < productParams.size(); i++) {
            ProductDetailsParams entry = (ProductDetailsParams) productParams.get(i);
            if (entry == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
            if (i != 0) {
                ProductDetails details = entry.a;
                if (!details.d.equals(product.a.d)
                        && !details.d.equals("play_pass_subs")) {
                    throw new IllegalArgumentException("All products should have same ProductType.");
                }
            }
        }
        String packageName = product.a.b.optString("packageName");
        // Every entry must share the first entry's packageName unless either side is
        // play_pass_subs; with one entry it is compared with itself and passes.
        for (ProductDetailsParams entry : (ArrayList<ProductDetailsParams>) productParams) {
            if (!product.a.d.equals("play_pass_subs")
                    && !entry.a.d.equals("play_pass_subs")) {
                if (!packageName.equals(entry.a.b.optString("packageName"))) {
                    throw new IllegalArgumentException("All products must have the same package name.");
                }
            }
        }
        BillingFlowParams params = new BillingFlowParams();
        // True when the first product's JSON has a non-empty packageName; the extra-parameter
        // check below then requires bcimpl.k.
        params.a = !noProducts && !((ProductDetailsParams) productParams.get(0)).a.b.optString("packageName").isEmpty();
        boolean noOldToken = TextUtils.isEmpty(null);
        boolean hasOldPurchase = !noOldToken || !TextUtils.isEmpty(null);
        boolean noExternalTransaction = TextUtils.isEmpty(null);
        if (hasOldPurchase && !noExternalTransaction) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        // params.d starts empty and nothing here adds to it, so skuDetailsList is empty and the
        // extras are built from productParamsList.
        params.b = new ActivationManager();
        params.d = new ArrayList();
        params.c = zzai.zzj(productParams);
        BillingClientImpl bcimpl = billingClient.billingClient;
        BillingResult result = null;
        Activity activity = billingClient.activity;
        // Every failure sets result and breaks out of this block, so the lines after it run once
        // whether the launch succeeded or failed.
        launch:
        {
            // Without a listener on d the launch ends with listenerMissing, which unlike the other
            // failures is passed only to f, not to c.
            if (bcimpl.d != null && (BillingClient) bcimpl.d.listener != null) {
                if (!bcimpl.isReady()) {
                    result = ResultCodes.serviceDisconnected;
                    bcimpl.f(ResponseFactory.newFailure(2, 2, result));
                    bcimpl.c(result);
                } else {
                    ArrayList skuDetailsList = new ArrayList();
                    skuDetailsList.addAll(params.d);
                    List productParamsList = params.c;
                    if (zzan.zza(skuDetailsList, null) != null) {
                        throw new ClassCastException();
                    }
                    ProductDetailsParams productDetailsParams = (ProductDetailsParams) zzan.zza(productParamsList, null);
                    ProductDetails productDetails = productDetailsParams.a;
                    String sku = productDetails.c;
                    String skuType = productDetails.d;
                    // Only products of type subs depend on bcimpl.i; other types go straight to
                    // the next check.
                    if (skuType.equals("subs") && !bcimpl.i) {
                        zzb.zzk("BillingClient", "Current client doesn't support subscriptions.");
                        result = ResultCodes.subscriptionsUnsupported;
                        bcimpl.f(ResponseFactory.newFailure(9, 2, result));
                        bcimpl.c(result);
                    } else {
                        params.b.getClass();
                        // Example: a product whose JSON has a packageName makes params.a true, so
                        // this passes only when k is true; without a packageName it always passes.
                        if (!params.a || bcimpl.k) {
                            // skuDetailsList is empty here, so its size never exceeds 1; the
                            // ProductDetails check fails whenever p is false and product
                            // parameters are present.
                            if (skuDetailsList.size() > 1 && !bcimpl.o) {
                                zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.");
                                result = ResultCodes.multiItemUnsupported;
                                bcimpl.f(ResponseFactory.newFailure(19, 2, result));
                                bcimpl.c(result);
                            } else if (!productParamsList.isEmpty() && !bcimpl.p) {
                                zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                result = ResultCodes.productDetailsUnsupported;
                                bcimpl.f(ResponseFactory.newFailure(20, 2, result));
                                bcimpl.c(result);
                            } else {
                                Future future;
                                int failureEvent;
                                // Only with k true are extras built and BuyIntentTask submitted;
                                // otherwise PurchaseTask gets just the sku and its type.
                                if (bcimpl.k) {
                                    boolean pendingPurchases = bcimpl.l;
                                    bcimpl.t.getClass();
                                    bcimpl.t.getClass();
                                    boolean alternativeBilling = bcimpl.u;
                                    String libraryVersion = bcimpl.b;
                                    Bundle extraParams = new Bundle();
                                    // The bundle always carries the library version string from b;
                                    // every other key is added only when its source value is
                                    // present.
                                    extraParams.putString("playBillingLibraryVersion", libraryVersion);
                                    params.b.getClass();
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("accountId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("obfuscatedProfileId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putStringArrayList("skusToReplace",
                                                new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    params.b.getClass();
                                    if (!TextUtils.isEmpty(null)) {
                                        params.b.getClass();
                                        extraParams.putString("oldSkuPurchaseToken", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("oldSkuPurchaseId", null);
                                    }
                                    params.b.getClass();
                                    if (!TextUtils.isEmpty(null)) {
                                        params.b.getClass();
                                        extraParams.putString("originalExternalTransactionId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("paymentsPurchaseParams", null);
                                    }
                                    // These two flags were copied from l and u before the bundle
                                    // was started.
                                    if (pendingPurchases) {
                                        extraParams.putBoolean("enablePendingPurchases", true);
                                    }
                                    if (alternativeBilling) {
                                        extraParams.putBoolean("enableAlternativeBilling", true);
                                    }
                                    if (!skuDetailsList.isEmpty()) {
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        new ArrayList<>();
                                        Iterator iterator = skuDetailsList.iterator();
                                        if (iterator.hasNext()) {
                                            iterator.next().getClass();
                                            throw new ClassCastException();
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (skuDetailsList.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                            if (1 < skuDetailsList.size()) {
                                                skuDetailsList.get(1).getClass();
                                                throw new ClassCastException();
                                            }
                                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    } else {
                                        // Fills lists from each product entry: offer tokens for
                                        // every entry, details tokens and serialized doc ids only
                                        // when non-empty, and the sku and type of each entry after
                                        // the first as additional items. Example: one product
                                        // gives a one-element offer-token list and empty
                                        // additional lists, so additionalSkus and
                                        // additionalSkuTypes stay out of the bundle.
                                        ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerTokens = new ArrayList<>();
                                        ArrayList<String> serializedDocIds = new ArrayList<>();
                                        for (int index = 0; index < productParamsList.size(); index++) {
                                            ProductDetailsParams entry = (ProductDetailsParams) productParamsList.get(index);
                                            ProductDetails details = entry.a;
                                            if (!details.g.isEmpty()) {
                                                skuDetailsTokens.add(details.g);
                                            }
                                            offerTokens.add(entry.b);
                                            if (!TextUtils.isEmpty(details.h)) {
                                                serializedDocIds.add(details.h);
                                            }
                                            if (index > 0) {
                                                additionalSkus.add(((ProductDetailsParams) productParamsList.get(index)).a.c);
                                                additionalSkuTypes.add(((ProductDetailsParams) productParamsList.get(index)).a.d);
                                            }
                                        }
                                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                        if (!skuDetailsTokens.isEmpty()) {
                                            extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        if (!serializedDocIds.isEmpty()) {
                                            extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                        }
                                        if (!additionalSkus.isEmpty()) {
                                            extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                            extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                    }
                                    // The product-parameter branch always puts
                                    // SKU_OFFER_ID_TOKEN_LIST, so a launch through it fails with
                                    // offerTokenUnsupported unless m is true.
                                    if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !bcimpl.m) {
                                        result = ResultCodes.offerTokenUnsupported;
                                        bcimpl.f(ResponseFactory.newFailure(21, 2, result));
                                        bcimpl.c(result);
                                        break launch;
                                    }
                                    boolean hasPackageName;
                                    // hasPackageName also feeds the apiVersion choice below.
                                    if (!TextUtils.isEmpty(productDetailsParams.a.b.optString("packageName"))) {
                                        extraParams.putString("skuPackageName", productDetailsParams.a.b.optString("packageName"));
                                        hasPackageName = true;
                                    } else {
                                        hasPackageName = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("accountName", null);
                                    }
                                    Intent activityIntent = activity.getIntent();
                                    // A null activity intent is only reported; the launch
                                    // continues without proxy keys.
                                    if (activityIntent == null) {
                                        zzb.zzk("BillingClient", "Activity's intent is null.");
                                    } else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                                        extraParams.putString("proxyPackage", proxyPackage);
                                        try {
                                            // The proxy's versionName is sent, or the literal text
                                            // package not found when that package is not
                                            // installed.
                                            extraParams.putString("proxyPackageVersion",
                                                    bcimpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            extraParams.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    // Takes the first matching case: p with product parameters
                                    // gives 17, else n with a package name gives 15, else l gives
                                    // 9, else 6. Example: p false, n true and a packageName set
                                    // gives 15.
                                    int apiVersion = bcimpl.p && !productParamsList.isEmpty() ? 17 : bcimpl.n && hasPackageName ? 15 : bcimpl.l ? 9 : 6;
                                    future = bcimpl.e(new BuyIntentTask(bcimpl, apiVersion, sku, skuType, params, extraParams), 5000L, null, bcimpl.c);
                                    // Event code used below when the response code is non-zero but
                                    // no bundle came back; the PurchaseTask path uses 80 instead.
                                    failureEvent = 78;
                                } else {
                                    future = bcimpl.e(new PurchaseTask(bcimpl, sku, skuType, 2), 5000L, null, bcimpl.c);
                                    failureEvent = 80;
                                }
                                String billing_mgs = "Time out while launching billing flow. Try to reconnect";
                                String launch_err_mgs = "Exception while launching billing flow. Try to reconnect";
                                try {
                                    // A null future from e ends the launch as serviceDisconnected.
                                    if (future == null) {
                                        result = ResultCodes.serviceDisconnected;
                                        bcimpl.f(ResponseFactory.newFailure(25, 2, result));
                                        bcimpl.c(result);
                                        break launch;
                                    }
                                    // Blocks the calling thread up to 5000 ms for the bundle; a
                                    // timeout or cancellation maps to serviceTimeout and any other
                                    // exception to serviceDisconnected.
                                    Bundle buyIntent = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = zzb.zzb(buyIntent, "BillingClient");
                                    String debugMessage = zzb.zzg(buyIntent, "BillingClient");
                                    // A non-zero code becomes a BillingResult through
                                    // ResultCodes.fromCode with the bundle's debug message; event
                                    // 23 is reported when a bundle exists, failureEvent otherwise.
                                    if (responseCode != 0) {
                                        zzb.zzk("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                        result = ResultCodes.fromCode(responseCode, debugMessage);
                                        bcimpl.f(ResponseFactory.newFailure(buyIntent != null ? 23 : failureEvent, 2, result));
                                        bcimpl.c(result);
                                        break launch;
                                    }
                                    //用此開啟 ProxyBillingActivity
                                    Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                    intent.putExtra("BUY_INTENT", (PendingIntent) buyIntent.getParcelable("BUY_INTENT"));
                                    // An exception from startActivity is caught below as
                                    // serviceDisconnected, so result is ok only when the activity
                                    // was started.
                                    activity.startActivity(intent);
                                } catch (TimeoutException | CancellationException e) {
                                    zzb.zzl("BillingClient", billing_mgs, e);
                                    result = ResultCodes.serviceTimeout;
                                    bcimpl.f(ResponseFactory.newFailure(4, 2, result));
                                    bcimpl.c(result);
                                    break launch;
                                } catch (Exception e) {
                                    zzb.zzl("BillingClient", launch_err_mgs, e);
                                    result = ResultCodes.serviceDisconnected;
                                    bcimpl.f(ResponseFactory.newFailure(5, 2, result));
                                    bcimpl.c(result);
                                    break launch;
                                }
                                result = ResultCodes.ok;
                            }
                        } else {
                            zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.");
                            result = ResultCodes.extraParamsUnsupported;
                            bcimpl.f(ResponseFactory.newFailure(18, 2, result));
                            bcimpl.c(result);
                        }
                    }
                }
            } else {
                result = ResultCodes.listenerMissing;
                bcimpl.f(ResponseFactory.newFailure(12, 2, result));
            }
        }
        int responseCode = result.a;
        // Reached after both success and failure, so the requested id is recorded even when the
        // launch was refused.
        this.productId = productId;
    }

    @Override
    public final void onReady() {
    }

    /**
     * Each early failure is passed to a new PurchaseResponder together with zzai.zzk(): an unready
     * client gives serviceDisconnected, and a null future from e gives the result of d().
     * Otherwise QueryPurchasesTask is submitted with 30000 ms and a MainThreadTask, both bound to
     * that same responder. productId is cleared on every path that does not throw.
     */
    @Override
    public final void queryPurchases() {
        BillingClient queryBilCli = (BillingClient) connector.billingManager;
        BillingClientImpl bcimpl = queryBilCli.billingClient;
        PurchaseResponder listener = new PurchaseResponder(queryBilCli);
        bcimpl.getClass();
        if (!bcimpl.isReady()) {
            BillingResult disconnected = ResultCodes.serviceDisconnected;
            bcimpl.f(ResponseFactory.newFailure(2, 9, disconnected));
            listener.onPurchasesUpdated(disconnected, zzai.zzk());
        } else if (TextUtils.isEmpty("inapp")) {
            zzb.zzk("BillingClient", "Please provide a valid product type.");
            BillingResult invalidType = ResultCodes.invalidProductType;
            bcimpl.f(ResponseFactory.newFailure(50, 9, invalidType));
            listener.onPurchasesUpdated(invalidType, zzai.zzk());
        } else if (bcimpl.e(new QueryPurchasesTask(bcimpl, listener), 30000L, new MainThreadTask(bcimpl, listener, 0), bcimpl.b()) == null) {
            BillingResult failure = bcimpl.d();
            bcimpl.f(ResponseFactory.newFailure(25, 9, failure));
            listener.onPurchasesUpdated(failure, zzai.zzk());
        }
        productId = "";
    }

    /**
     * initialize later casts the inherited activity field, so the activity passed here must be a
     * billing base activity.
     */
    public PurchaseFlow(KemcoBillingBaseActivity activity) {
        super(activity);
    }
}
