// Stand-in for the Play Store's billing service, in process: a catalogue of the app's items from its data file,
// no purchases, and every purchase ends unpaid (USER_CANCELED) unless a test calls setPaying.
package billingapi;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owned purchases live only in this object's memory, so they are lost with the process, unlike
 * Play Store purchases, which stay with the user's account.
 */
public final class StoreService {
    public static final StoreService SHARED = new StoreService();

    /** The catalogue, one product a line of its data file: id|title|description|price. */
    private static final String CATALOGUE = "stubs/billingapi/products.txt";

    /** Owned purchases by token: purchase JSON and signature. */
    private final LinkedHashMap<String, String[]> owned = new LinkedHashMap<>();
    /** The key that signed each owned purchase, by token. */
    private final HashMap<String, PrivateKey> signingKeys = new HashMap<>();
    private PrivateKey payingKey;
    private String pendingSku;

    /**
     * Test hook: with a key, purchases are paid and signed with it; with null (the default) every
     * purchase ends unpaid.
     */
    public static synchronized void setPaying(PrivateKey signingKey) {
        SHARED.payingKey = signingKey;
        if (signingKey == null) {
            SHARED.owned.clear();
        }
    }

    public synchronized List productDetails(List<String> ids) {
        ArrayList<ProductDetails> details = new ArrayList<>();
        List<String> lines;
        try {
            // The catalogue file is read again on every call, by a relative path; a missing file
            // throws IllegalStateException rather than giving an error result as Play billing
            // does.
            lines = Files.readAllLines(Paths.get(CATALOGUE));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String id : ids) {
            for (String line : lines) {
                String[] product = line.split("\\|");
                if (product[0].equals(id)) {
                    try {
                        // Every item is reported as an in-app product with no subscription offers,
                        // whatever the request asked for.
                        details.add(new ProductDetails(new JSONObject().put("productId", id).put("type", "inapp")
                                .put("title", product[1]).put("description", product[2]).put("price", product[3])
                                .put("skuDetailsToken", "details-" + id).toString()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return details;
    }

    /** A buy intent for a known, unowned item; otherwise ITEM_UNAVAILABLE (4) or ITEM_ALREADY_OWNED (7). */
    public synchronized Bundle buyIntent(Context context, String sku) {
        Bundle bundle = new Bundle();
        if (productDetails(List.of(sku)).isEmpty()) {
            bundle.putInt("RESPONSE_CODE", 4);
            bundle.putString("DEBUG_MESSAGE", "Item is not available for purchase.");
            return bundle;
        }
        for (String[] purchase : owned.values()) {
            if (purchase[0].contains("\"productId\":\"" + sku + "\"")) {
                bundle.putInt("RESPONSE_CODE", 7);
                bundle.putString("DEBUG_MESSAGE", "Item is already owned.");
                return bundle;
            }
        }
        pendingSku = sku;
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent(context, ProxyBillingActivity.class), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /**
     * Ends the pending purchase and returns the result broadcast: unpaid (1) unless a test set a
     * signing key; without a buy intent, an error (6) on the local action.
     */
    public synchronized Intent finishPurchase(Context context, boolean hasBuyIntent) {
        String sku = pendingSku;
        pendingSku = null;
        if (!hasBuyIntent || sku == null) {
            return new Intent(ScreenReceiver.LOCAL_PURCHASES_UPDATED).putExtra("RESPONSE_CODE", 6)
                    .putExtra("DEBUG_MESSAGE", "An internal error occurred.");
        }
        if (payingKey == null) {
            return new Intent(ScreenReceiver.PURCHASES_UPDATED).putExtra("RESPONSE_CODE", 1)
                    .putExtra("DEBUG_MESSAGE", "The purchase ended unpaid.");
        }
        String token = UUID.randomUUID().toString();
        String json;
        try {
            json = new JSONObject().put("orderId", "GPA." + token).put("packageName", context.getPackageName())
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).put("acknowledged", false).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String signature = sign(json, payingKey);
        owned.put(token, new String[]{json, signature});
        signingKeys.put(token, payingKey);
        ArrayList<String> data = new ArrayList<>(List.of(json));
        ArrayList<String> signatures = new ArrayList<>(List.of(signature));
        return new Intent(ScreenReceiver.PURCHASES_UPDATED).putExtra("RESPONSE_CODE", 0)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", data)
                .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", signatures);
    }

    public synchronized BillingResult consume(String token) {
        return owned.remove(token) != null ? ResultCodes.ok : new BillingResult(8, "Item is not owned by the user.");
    }

    public synchronized BillingResult acknowledge(String token) {
        String[] purchase = owned.get(token);
        if (purchase == null) {
            return new BillingResult(8, "Item is not owned by the user.");
        }
        purchase[0] = purchase[0].replace("\"acknowledged\":false", "\"acknowledged\":true");
        purchase[1] = sign(purchase[0], signingKeys.get(token));
        return ResultCodes.ok;
    }

    private static String sign(String json, PrivateKey key) {
        try {
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(key);
            signer.update(json.getBytes());
            return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized List purchases() {
        ArrayList<Purchase> purchases = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            try {
                purchases.add(new Purchase(purchase[0], purchase[1]));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return purchases;
    }
}
