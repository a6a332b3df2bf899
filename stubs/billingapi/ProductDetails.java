// Stand-in for Play billing's ProductDetails, read from the store's JSON: the JSON (b), product id (c),
// type (d), details token (g), doc id (h), subscription offers (i, none for in-app items).
package billingapi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    public final JSONObject b;
    public final String c;
    public final String d;
    public final String g;
    public final String h;
    public final List i;
    public final String title;
    public final String description;
    private final Offer offer;

    public ProductDetails(String json) throws JSONException {
        this.b = new JSONObject(json);
        this.c = b.getString("productId");
        this.d = b.getString("type");
        this.g = b.optString("skuDetailsToken");
        this.h = b.optString("serializedDocid");
        // Always null here, even for a subscription type, unlike Play billing, which reads the
        // subscription offers from the product JSON.
        this.i = null;
        this.title = b.optString("title");
        this.description = b.optString("description");
        this.offer = new Offer(b.optString("price"), b.optString("offerIdToken", null));
    }

    /** The one-time purchase offer. */
    public Offer a() {
        return offer;
    }

    /** One-time purchase offer: formatted price and offer token (b). */
    public static final class Offer {
        public final String price;
        public final String b;

        Offer(String price, String b) {
            this.price = price;
            this.b = b;
        }
    }
}
