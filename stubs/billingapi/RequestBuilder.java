// Stand-in for Play billing's one-value params builder (a product id or a purchase token).
package billingapi;

public final class RequestBuilder {
    /**
     * No build step here checks that the value was set, unlike Play billing's params builders.
     */
    public String value;
}
