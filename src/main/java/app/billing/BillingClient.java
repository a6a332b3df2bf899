/*
 * Wraps a Play Billing client for one activity: the constructor builds product detail requests
 * from the given ids and starts the billing service connection, reporting setup to a
 * PurchaseResponder. Purchase results arrive through onPurchasesResult, which copies them into
 * purchaseQueue, and consumeNext then handles one purchase per call. For each purchase it checks
 * the product is known, verifies the signature against the manifest key, then consumes it,
 * acknowledges it or records a status. recordResult appends "id:status:points" strings to
 * pendingResults, and applyPurchases stores entitlements and points in shared preferences. A call
 * that finds the queue empty matches pendingResults against the flow's productId and shows a
 * message or an error.
 */
package app.billing;

import billingapi.BillingClientImpl;
import billingapi.BillingResult;
import billingapi.MainThreadTask;
import billingapi.ProductDetailsRequest;
import billingapi.PurchaseTask;
import billingapi.RequestBuilder;
import billingapi.ResponseFactory;
import billingapi.ResultCodes;
import billingapi.BillingServiceConnection;
import billingapi.SkuStateMap;

import app.client.ClientHolder;

import emoji.ConsentStore;

import app.billing.ui.BillingStore;
import app.billing.ui.BillingTask;
import app.billing.ui.PurchaseFlow;

import listener.BillingListener;

import app.base.ActivityRef;

import widget.scroll.TaskRunner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import game.kemco.billing.KemcoBillingBaseActivity;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class BillingClient {
    /**
     * Bound to the main looper, so runnables posted by recordResult run on the UI thread.
     */
    public final Handler mainHandler;
    public final Activity activity;
    public BillingClientImpl billingClient;
    /**
     * Its productPoints map, keyed by product id, gives each product's Integer points; consumeNext
     * reads it for every purchase, so it must be assigned before purchase results arrive.
     */
    public SkuStateMap productRegistry;
    public ArrayList products;
    public final ArrayList productDetails;
    /**
     * Holds purchases not yet handled; handlePurchases replaces it on every result.
     */
    public ArrayDeque purchaseQueue;
    /**
     * Collects "productId:status:points" entries for the current batch; created lazily by
     * recordResult and cleared by handlePurchases.
     */
    public ArrayList pendingResults;
    /**
     * Its callback is cast to PurchaseFlow wherever results are reported, so it must hold one.
     */
    public final ClientHolder host;

    /**
     * The cast to T is unchecked, and T is inferred as RuntimeException at the call site, so
     * checked exceptions leave the constructor without being declared; the return type lets
     * callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Validates every product id before touching the context, then starts the connection; each
     * outcome reaches responder.onBillingSetupFinished exactly once, except a successful bind,
     * which returns without calling it here.
     */
    public BillingClient(ClientHolder host, Activity activity, ArrayList productIds) {
        try {
            this.host = host;
            this.mainHandler = new Handler(Looper.getMainLooper());
            this.activity = activity;
            this.productDetails = new ArrayList();

            // One ProductDetailsRequest per id, in input order; a null id throws before the client
            // is created.
            for (int i = 0; i < productIds.size(); ++i) {
                ArrayList details = this.productDetails;
                RequestBuilder builder = new RequestBuilder();
                if ((builder.value = (String) productIds.get(i)) == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                details.add(new ProductDetailsRequest(builder));
                String productId = (String) productIds.get(i);
            }

            Activity context = this.activity;
            BillingListener listener = new BillingListener();
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            BillingClientImpl client = new BillingClientImpl(listener, context, this);
            this.billingClient = client;
            PurchaseResponder responder = new PurchaseResponder(this);
            // An already connected client reports the ok result straight away and skips binding.
            if (client.isReady()) {
                zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
                client.f(ResponseFactory.newEvent(6));
                responder.onBillingSetupFinished(ResultCodes.ok);
                return;
            }

            // The value 1 and the value 3 each report a fixed result and return, so nothing is
            // bound twice or on a client in state 3.
            int state = client.a;
            int errorCode = 1;
            if (state == 1) {
                zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
                BillingResult connecting = ResultCodes.ALREADY_CONNECTING;
                client.f(ResponseFactory.newFailure(37, 6, connecting));
                responder.onBillingSetupFinished(connecting);
                return;
            }

            if (client.a == 3) {
                zzb.zzk("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                BillingResult closed = ResultCodes.serviceDisconnected;
                client.f(ResponseFactory.newFailure(38, 6, closed));
                responder.onBillingSetupFinished(closed);
                return;
            }

            // Set before binding; if any step below fails it is reset to 0.
            client.a = 1;
            zzb.zzj("BillingClient", "Starting in-app billing setup.");
            client.h = new BillingServiceConnection(client, responder);
            // Explicit intent for the Play Store billing service; only the first resolved service
            // is used.
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String serviceName = serviceInfo.name;
                    // Binding goes ahead only if that service belongs to the Play Store package
                    // and has a class name.
                    if ("com.android.vending".equals(packageName) && serviceName != null) {
                        ComponentName component = new ComponentName(packageName, serviceName);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        bindIntent.putExtra("playBillingLibraryVersion", client.b);
                        // Flag 1 is Context.BIND_AUTO_CREATE.
                        if (client.e.bindService(bindIntent, client.h, 1)) {
                            zzb.zzj("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        zzb.zzk("BillingClient", "Connection to Billing service is blocked.");
                        errorCode = 39;
                    } else {
                        zzb.zzk("BillingClient", "The device doesn't have valid Play Store.");
                        errorCode = 40;
                    }
                }
            } else {
                errorCode = 41;
            }

            // Every failed path lands here with its own code: 39 when bindService refuses, 40 for
            // another package or no service name, 41 when nothing resolves, and 1 when the
            // resolved entry has no serviceInfo.
            client.a = 0;
            zzb.zzj("BillingClient", "Billing service unavailable on device.");
            BillingResult unavailable = ResultCodes.BILLING_UNAVAILABLE;
            client.f(ResponseFactory.newFailure(errorCode, 6, unavailable));
            responder.onBillingSetupFinished(unavailable);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Maps a billing response code to the error key used by handleErrorCode; -1 and 2 share one
     * string, 5 and 6 share another, and unknown codes give null.
     */
    public static String responseCodeToString(int code) {
        switch (code) {
            case -2:
                return "BILLINGERROR_NOTSUPPORTED";
            case -1:
            case 2:
                return "BILLINGERROR_RESULT_SERVICE_UNAVAILABLE";
            case 0:
                return "OK";
            case 1:
                return "BILLINGERROR_USER_CANCELED";
            case 3:
                return "BILLINGERROR_RESULT_BILLING_UNAVAILABLE";
            case 4:
                return "BILLINGERROR_RESULT_ITEM_UNAVAILABLE";
            case 5:
            case 6:
                return "BILLINGERRORNOT_SERVER";
            case 7:
                return "BILLINGERROR_ITEM_ALREADY_OWNED";
            case 8:
                return "BILLINGERROR_ITEM_NOT_OWNED";
            default:
                return null;
        }
    }

    /**
     * Example: productId "p1" with 100 points and status "OK" appends "p1:OK:100"; an id missing
     * from productPoints yields "p1:OK:null".
     */
    public final void recordResult(String productId, String status) {
        if (this.pendingResults == null) {
            this.pendingResults = new ArrayList();
        }

        // Entry format: "productId:status:points"
        this.pendingResults.add(productId + ":" + status + ":"
                + (Integer) ((HashMap) this.productRegistry.productPoints).get(productId));
        // Posted with no delay onto the main handler, so it runs after the current main-thread
        // work finishes.
        TaskRunner runner = new TaskRunner(this, 16);
        this.mainHandler.postDelayed(runner, 0L);
    }

    /**
     * Copies the purchases into a fresh queue in list order and clears results from the previous
     * batch before handling the first purchase.
     */
    public final void handlePurchases(List purchases) {
        this.purchaseQueue = null;
        ArrayDeque queue = new ArrayDeque();
        for (Purchase purchase : (List<Purchase>) purchases) {
            queue.add(purchase);
        }

        this.purchaseQueue = queue;
        this.pendingResults = null;
        this.consumeNext(queue);
    }

    /**
     * Handles at most one purchase per call and returns; the summary at the end runs only on a
     * call that finds the queue empty.
     */
    public final void consumeNext(ArrayDeque queue) {
        Purchase purchase = (Purchase) queue.poll();
        String publicKey = "";
        if (purchase != null) {
            SkuStateMap registry = this.productRegistry;
            String firstProduct = (String) purchase.b().get(0);
            // A product missing from the registry is recorded as "VERIFYERR" without any signature
            // check.
            if (((HashMap) registry.productPoints).containsKey(firstProduct)) {
                String productId = (String) purchase.b().get(0);
                Context context = this.activity;
                try {
                    // The key comes from the application's manifest meta-data; if the package
                    // lookup fails it stays at its initial value.
                    publicKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData
                            .getString("android.publickey");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String signedData = purchase.a;
                // Every break out of this block records "ERR"; a null signed data, empty signature
                // or failed verification all end there.
                verify: {
                    if (signedData != null) {
                        String signature = purchase.b;
                        if (!TextUtils.isEmpty(signature)) {
                            PublicKey key;
                            try {
                                // Key decoding failures are rethrown as unchecked exceptions
                                // rather than recorded as "ERR".
                                byte[] keyBytes = Base64Decoder.decode(publicKey);
                                key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
                            } catch (NoSuchAlgorithmException e) {
                                throw new RuntimeException(e);
                            } catch (InvalidKeySpecException e) {
                                throw new IllegalArgumentException(e);
                            } catch (BillingException e) {
                                throw new IllegalArgumentException(e);
                            }

                            try {
                                // Checks a SHA1withRSA signature over the raw signed data bytes
                                // against the Base64-decoded signature.
                                Signature verifier = Signature.getInstance("SHA1withRSA");
                                verifier.initVerify(key);
                                verifier.update(signedData.getBytes());
                                if (!verifier.verify(Base64Decoder.decode(signature))) {
                                    break verify;
                                }
                            } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | BillingException e) {
                                break verify;
                            }
                        } else {
                            break verify;
                        }

                        JSONObject json = purchase.c;
                        int purchaseState;
                        // A missing purchaseState defaults to 1 and becomes state 1; only 4 maps
                        // to state 2.
                        if (json.optInt("purchaseState", 1) != 4) {
                            purchaseState = 1;
                        } else {
                            purchaseState = 2;
                        }
                        String purchasedProduct = (String) purchase.b().get(0);
                        purchase.a();
                        // The point value decides the path: above 0 consumes, exactly 0
                        // acknowledges or applies, below 0 records "NON_PROCESS".
                        if (purchaseState == 1) {
                            SkuStateMap pointRegistry = this.productRegistry;
                            String pointKey = (String) purchase.b().get(0);
                            // Items with points are consumed; others are only acknowledged
                            if (((Integer) ((HashMap) pointRegistry.productPoints).get(pointKey)).intValue() > 0) {
                                String token = purchase.a();
                                if (token == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                RequestBuilder consumeParams = new RequestBuilder();
                                consumeParams.value = token;
                                BillingClientImpl client = this.billingClient;
                                // This listener receives the consume outcome, including the
                                // failures reported here before any request is sent.
                                ConsentStore consumeListener = new ConsentStore(this, (String) purchase.b().get(0), 7);
                                // A client that is not ready reports the disconnected result to
                                // the listener without sending anything.
                                if (!client.isReady()) {
                                    BillingResult notConnected = ResultCodes.serviceDisconnected;
                                    client.f(ResponseFactory.newFailure(2, 4, notConnected));
                                    consumeListener.onConsumeResult(notConnected);
                                    return;
                                }
                                // When client.e returns null, the result from client.d is reported
                                // to the listener instead.
                                if (client.e(new PurchaseTask(client, consumeParams, consumeListener, 0), 30000L,
                                        new MainThreadTask(client, consumeListener, consumeParams), client.b()) == null) {
                                    BillingResult failure = client.d();
                                    client.f(ResponseFactory.newFailure(25, 4, failure));
                                    consumeListener.onConsumeResult(failure);
                                }
                                return;
                            }
                            SkuStateMap ackRegistry = this.productRegistry;
                            String ackKey = (String) purchase.b().get(0);
                            if (((Integer) ((HashMap) ackRegistry.productPoints).get(ackKey)).intValue() == 0) {
                                // A purchase without an "acknowledged" field counts as
                                // acknowledged and skips the request.
                                if (!json.optBoolean("acknowledged", true)) {
                                    String token = purchase.a();
                                    if (token == null) {
                                        throw new IllegalArgumentException("Purchase token must be set");
                                    }
                                    RequestBuilder ackParams = new RequestBuilder();
                                    ackParams.value = token;
                                    BillingClientImpl client = this.billingClient;
                                    SkuStateMap ackListener = new SkuStateMap((String) purchase.b().get(0), 7, this);
                                    if (!client.isReady()) {
                                        BillingResult notConnected = ResultCodes.serviceDisconnected;
                                        client.f(ResponseFactory.newFailure(2, 3, notConnected));
                                        ackListener.onAcknowledgeResult(notConnected);
                                        return;
                                    }
                                    // A blank token is reported as an invalid token before
                                    // anything is sent.
                                    if (TextUtils.isEmpty(ackParams.value)) {
                                        zzb.zzk("BillingClient", "Please provide a valid purchase token.");
                                        BillingResult invalidToken = ResultCodes.INVALID_TOKEN;
                                        client.f(ResponseFactory.newFailure(26, 3, invalidToken));
                                        ackListener.onAcknowledgeResult(invalidToken);
                                        return;
                                    }
                                    // Clients without acknowledge support report a not-supported
                                    // result to the listener.
                                    if (!client.acknowledgeSupported) {
                                        BillingResult notSupported = ResultCodes.FEATURE_NOT_SUPPORTED;
                                        client.f(ResponseFactory.newFailure(27, 3, notSupported));
                                        ackListener.onAcknowledgeResult(notSupported);
                                        return;
                                    }
                                    if (client.e(new PurchaseTask(client, ackParams, ackListener, 3), 30000L,
                                            new MainThreadTask(client, ackListener, 4), client.b()) == null) {
                                        BillingResult failure = client.d();
                                        client.f(ResponseFactory.newFailure(25, 3, failure));
                                        ackListener.onAcknowledgeResult(failure);
                                    }
                                    return;
                                }
                                // Already acknowledged zero-point purchases are applied with 0
                                // points and recorded as "OK" immediately.
                                this.applyPurchases(0, (String) purchase.b().get(0));
                                this.recordResult((String) purchase.b().get(0), "OK");
                                return;
                            }
                            this.recordResult((String) purchase.b().get(0), "NON_PROCESS");
                            return;
                        }
                        // State 2 only records "PENDING"; nothing is consumed, acknowledged or
                        // applied.
                        if (purchaseState == 2) {
                            this.recordResult((String) purchase.b().get(0), "PENDING");
                            return;
                        }
                        if (purchaseState == 0) {
                            this.recordResult((String) purchase.b().get(0), "UNSPECIFIED_STATE");
                        }
                        return;
                    }
                }
                this.recordResult((String) purchase.b().get(0), "ERR");
                return;
            }
            purchase.toString();
            this.recordResult((String) purchase.b().get(0), "VERIFYERR");
            return;
        }

        // Summary step, reached when poll returned null: results are matched against the product
        // the flow started.
        ArrayList results = this.pendingResults;
        for (String entry : (ArrayList<String>) results) {}
        PurchaseFlow flow = (PurchaseFlow) this.host.callback;
        // An empty productId means no purchase is being tracked, so the search is skipped and the
        // list is refreshed.
        boolean noPending = flow.productId.equals("");
        KemcoBillingBaseActivity activity = (KemcoBillingBaseActivity) flow.activity;
        String error;
        done: {
            notFound: {
                if (!noPending) {
                    Iterator iterator = results.iterator();
                    String[] fields;
                    // Scans entries in insertion order and stops at the first whose first field
                    // equals the tracked product id.
                    do {
                        if (!iterator.hasNext()) {
                            break notFound;
                        }
                        fields = ((String) iterator.next()).split(":");
                    } while (!fields[0].equals(flow.productId));
                    // Any status other than "OK" is passed to handleErrorCode; for example
                    // "p1:PENDING:0" yields error "PENDING".
                    if (!fields[1].equals("OK")) {
                        error = fields[1];
                        break done;
                    }
                    String message = activity.getString(2131689602);
                    String points = fields[2];
                    // Points text is added only when the third field is not "0"; "p1:OK:0" shows
                    // the base message alone.
                    if (points != null && !points.equals("0")) {
                        String pointText = activity.pointPrefix + fields[2] + activity.pointSuffix;
                        message = message + pointText + " " + activity.getString(2131689578);
                    }
                    activity.runOnUiThread(new BillingTask(activity, message, 0));
                }
            }
            // Reached when the matching entry was OK or none matched, so both cases refresh the
            // list.
            error = "";
        }
        // Cleared in every case so the next batch starts with no tracked product.
        flow.productId = "";
        if (error.equals("")) {
            activity.refreshItemList();
            return;
        }
        activity.handleErrorCode(error);
    }

    /**
     * Stores a comma-separated entitlement response and adds points to the stored totals; with 0
     * points it first rejects responses that add nothing.
     */
    public final void applyPurchases(int points, String response) {
        ClientHolder holder = this.host;
        ActivityRef flow = (PurchaseFlow) holder.callback;
        if (points == 0) {
            String previous = (String) holder.lastResponse;
            // True when the new response adds nothing to the stored one
            boolean unchanged;
            // Example: previous "a,b" with response "b" leaves unchanged true and reports
            // "NOTPAY", while "b,c" sets it false at "c" and continues; an empty response always
            // counts as unchanged.
            if (!response.equals("")) {
                if (!previous.equals("")) {
                    String[] previousEntries = previous.split(",", 0);
                    String[] newEntries = response.split(",", 0);
                    unchanged = true;
                    for (String entry : newEntries) {
                        if (!entry.equals("")) {
                            for (String previousEntry : previousEntries) {
                                if (!previousEntry.equals("")) {
                                    if (entry.equals(previousEntry)) {
                                        unchanged = true;
                                        break;
                                    }
                                    unchanged = false;
                                }
                            }
                            if (!unchanged) {
                                break;
                            }
                        }
                    }
                } else {
                    unchanged = false;
                }
            } else {
                unchanged = true;
            }

            // Only zero-point calls reach this check, so a purchase with points is always stored.
            if (unchanged) {
                ((KemcoBillingBaseActivity) flow.activity).handleErrorCode("NOTPAY");
                return;
            }
        }

        // Remembered on the holder so the next zero-point call compares against it.
        holder.lastResponse = response;
        String[] entitlements = response.split(",", 0);
        "".split(",", 0);
        new HashSet(Arrays.asList(entitlements));
        SharedPreferences.Editor editor = ((KemcoBillingBaseActivity) flow.activity).getSharedPreferences("KemcoBilling", 0)
                .edit();
        editor.putString("DL_RESPONSE", response);
        editor.commit();
        Context context = (KemcoBillingBaseActivity) flow.activity;
        byte[] data = BillingStore.AES_KEY;
        // Monthly total in the billing preferences file, incremented by this call's points.
        int monthlyPoints = context.getSharedPreferences("KemcoBilling", 0).getInt("MONTHLY_POINT", 0) + points;
        SharedPreferences.Editor pointEditor = context.getSharedPreferences("KemcoBilling", 0).edit();
        pointEditor.putInt("MONTHLY_POINT", monthlyPoints);
        pointEditor.commit();
        BillingStore.addPoints(context, points);
        BillingStore.addEntitlements(entitlements, context);
        // The day limit grows by the same points only while BillingStore reports the premium
        // unlock.
        if (BillingStore.isPremiumUnlocked(context)) {
            int dayLimit = context.getSharedPreferences("KemcoBilling", 0).getInt("PLAYPASS_DAY_LIMIT", 0) + points;
            SharedPreferences.Editor limitEditor = context.getSharedPreferences("KemcoBilling", 0).edit();
            limitEditor.putInt("PLAYPASS_DAY_LIMIT", dayLimit);
            limitEditor.commit();
        }
    }

    /**
     * Result code 0 with a non-null list starts a new batch; anything else is reported as an error
     * key.
     */
    public final void onPurchasesResult(BillingResult billingResult, List purchases) {
        int code = billingResult.a;
        if (code == 0 && purchases != null) {
            this.handlePurchases(purchases);
            return;
        }
        // Example: code 1 gives "BILLINGERROR_USER_CANCELED", and code 0 with a null list gives
        // "OK".
        String error = responseCodeToString(code);
        ((KemcoBillingBaseActivity) ((PurchaseFlow) this.host.callback).activity).handleErrorCode(error);
    }
}
