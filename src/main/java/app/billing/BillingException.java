/*
 * Checked exception with a message, caught where Base64Decoder.decode is called during purchase
 * verification.
 */
package app.billing;

public final class BillingException extends Exception {

    public BillingException(String message) {
        super(message);
    }
}
