// Stand-in for Play billing's BillingFlowParams.ProductDetailsParams: the product (a) and offer token (b).
package billingapi;

public final class ProductDetailsParams {
    public final ProductDetails a;
    public final String b;

    /**
     * This stub never checks that the product details are set, unlike Play billing's builder.
     */
    public ProductDetailsParams(SkuStateMap builder) {
        this.a = (ProductDetails) builder.productDetails;
        this.b = (String) builder.offerToken;
    }
}
