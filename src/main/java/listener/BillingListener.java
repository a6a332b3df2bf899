package listener;

/** The pending-purchases setting the billing client is built with; the client keeps it as t. */
public final class BillingListener {
}
