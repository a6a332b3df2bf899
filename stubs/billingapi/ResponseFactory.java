// Stand-in for Play billing's builder of the log events that BillingClientImpl.f records.
package billingapi;

public final class ResponseFactory {
    /** An event of the given type that went through. */
    public static String newEvent(int type) {
        // Plain text here, unlike Play billing's structured log messages.
        return "event " + type;
    }

    /** A failed operation: why (reason), which operation, and the result it ended with. */
    public static String newFailure(int reason, int operation, BillingResult result) {
        return "operation " + operation + " failed (" + reason + "): " + result.a + " " + result.b;
    }
}
