// Stand-in for Play billing's QueryProductDetailsParams.Product: one in-app product id to query.
package billingapi;

public final class ProductDetailsRequest {
    /**
     * Only the id is kept, with no product type, unlike Play billing's Product.
     */
    public final String productId;

    public ProductDetailsRequest(RequestBuilder builder) {
        this.productId = builder.value;
    }
}
