// Stand-in for Play billing's BillingResult: a response code (a) and its debug message (b).
package billingapi;

public final class BillingResult {
    public final int a;
    public final String b;

    public BillingResult(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
