/*
 * Wraps the platform Base64 decoder so that malformed input surfaces as a BillingException
 * carrying the decoder's message.
 */
package app.billing;

import android.util.Base64;

/** Decodes the Base64 text of a public key or a purchase signature. */
public final class Base64Decoder {
    public static byte[] decode(String text) throws BillingException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new BillingException("Base64 decoding failed: " + e.getMessage());
        }
    }
}
