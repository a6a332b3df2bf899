// Stand-in for Play billing's table of fixed results.
package billingapi;

public final class ResultCodes {
    public static final BillingResult ok = new BillingResult(0, "");
    public static final BillingResult serviceDisconnected = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult serviceTimeout = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult ALREADY_CONNECTING = new BillingResult(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult BILLING_UNAVAILABLE = new BillingResult(3, "Billing service unavailable on device.");
    public static final BillingResult INVALID_TOKEN = new BillingResult(5, "Invalid purchase token.");
    public static final BillingResult FEATURE_NOT_SUPPORTED = new BillingResult(-2, "Client does not support acknowledging purchases.");
    public static final BillingResult subscriptionsUnsupported = new BillingResult(-2, "Client does not support subscriptions.");
    public static final BillingResult multiItemUnsupported = new BillingResult(-2, "Client does not support multi-item purchases.");
    public static final BillingResult productDetailsUnsupported = new BillingResult(-2, "Client does not support ProductDetails.");
    public static final BillingResult offerTokenUnsupported = new BillingResult(-2, "Client does not support offer tokens.");
    public static final BillingResult extraParamsUnsupported = new BillingResult(-2, "Client does not support extra params.");
    public static final BillingResult listenerMissing = new BillingResult(5, "No purchases updated listener was set.");
    public static final BillingResult invalidProductType = new BillingResult(5, "Invalid product type.");

    public static BillingResult fromCode(int code, String message) {
        return new BillingResult(code, message);
    }
}
