/*
 * Reads and writes consent and privacy policy values in one per-package preferences file through
 * static helpers. Instances serve three roles, picked by constructor and tagged by kind. A consent
 * instance needs preferences assigned before use. loadConsent refreshes consentStatus from
 * storage, getConsentStatus searches it, and resetConsent writes a filtered copy back.
 * onConsumeResult reports a consume outcome to its BillingClient.
 */
package emoji;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing.BillingClient;

import billingapi.BillingResult;

import java.util.HashMap;

/**
 * The stored consent state in the ".CONSENT_PARAMETERS" preferences: the consent page and privacy
 * policy version lists (CONSENT_VERSION, PP_VERSION, entries "version_id"), their HTML per id
 * (CONSENT_HTML_id, PP_HTML_id) and the given consents (CONSENT_STATUS, "language:result" joined
 * by "#"). The same class also carries the shop's age check result (kind 6) and listens for the
 * result of consuming one purchase (kind 7).
 */
public final class ConsentStore {

    /**
     * 0 from the no-argument constructor; otherwise whatever value the other constructors receive.
     */
    public final int kind;
    /**
     * Set by the caller, not by any constructor; loadConsent and resetConsent need it.
     */
    public SharedPreferences preferences;
    /**
     * Cached CONSENT_STATUS text. getConsentStatus and resetConsent read this copy, so call
     * loadConsent first.
     */
    public String consentStatus;
    public Object activity;
    public Object controller;
    public BillingClient billingClient;
    public String productId;

    public ConsentStore() {
        this.kind = 0;
    }

    /** Kind 6: the activity and the billing controller the age check continues with. */
    public ConsentStore(Object activity, Object controller, int kind, boolean unused) {
        this.kind = kind;
        this.activity = activity;
        this.controller = controller;
    }

    /** Kind 7: the billing client and the product whose consumption is awaited. */
    public ConsentStore(BillingClient billingClient, String productId, int kind) {
        this.kind = kind;
        this.billingClient = billingClient;
        this.productId = productId;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".CONSENT_PARAMETERS", Context.MODE_PRIVATE);
    }

    public static String getConsentVersion(Context context) {
        // Gives "" when nothing has been stored yet.
        return getPreferences(context).getString("CONSENT_VERSION", "");
    }

    public static String getPrivacyPolicyVersion(Context context) {
        return getPreferences(context).getString("PP_VERSION", "");
    }

    /** The eula_ver value the privacy policy bundle request sends: the stored policy versions. */
    public static String getPolicyUrl(Context context) {
        return getPrivacyPolicyVersion(context);
    }

    public static String getPrivacyPolicyHtml(Context context, String language) {
        return getPreferences(context).getString("PP_HTML_" + language, "");
    }

    public static String getPrivacyPolicy(Context context, String language) {
        return getPrivacyPolicyHtml(context, language);
    }

    /** Drops the stored policy HTML of every id that the PP_VERSION list no longer names. */
    public static void refreshPrivacyPolicy(Context context) {
        SharedPreferences pref = getPreferences(context);
        // Commas at both ends let every id match as "_id,": PP_VERSION "3_ja,2_en" becomes
        // ",3_ja,2_en,", so PP_HTML_ja stays and PP_HTML_fr is removed.
        String versions = "," + pref.getString("PP_VERSION", "") + ",";
        SharedPreferences.Editor editor = pref.edit();
        for (String key : pref.getAll().keySet()) {
            // substring(8) strips the 8-character PP_HTML_ prefix.
            if (key.startsWith("PP_HTML_") && !versions.contains("_" + key.substring(8) + ",")) {
                editor.remove(key);
            }
        }
        // commit writes synchronously, so the pruned state is stored when the method returns.
        editor.commit();
    }

    /** Removes every given consent. */
    public static void clearConsent(Context context) {
        getPreferences(context).edit().remove("CONSENT_STATUS").commit();
    }

    /** The latest stored entry "language:result" for the language, or "" when there is none. */
    public final String getConsentStatus(String language) {
        String found = "";
        for (String entry : this.consentStatus.split("#")) {
            // The colon keeps "en" from matching an "eng:" entry. Each match overwrites found, so
            // the last one wins: "ja:1#en:0#ja:2" gives "ja:2".
            if (entry.startsWith(language + ":")) {
                found = entry;
            }
        }
        return found;
    }

    /** Reads the stored consents again and returns the entry for the language. */
    public final String loadConsent(String language) {
        this.consentStatus = this.preferences.getString("CONSENT_STATUS", "");
        return getConsentStatus(language);
    }

    /** Removes the consents given for the id (a language) and stores the rest. */
    public final void resetConsent(String id) {
        String kept = "";
        for (String entry : this.consentStatus.split("#")) {
            // Empty pieces are dropped too, and each kept entry ends with "#": resetting ja in
            // "ja:1#en:0" stores "en:0#".
            if (!entry.equals("") && !entry.startsWith(id + ":")) {
                kept = kept + entry + "#";
            }
        }
        this.consentStatus = kept;
        // Memory and storage are updated together, so a following getConsentStatus agrees with the
        // file.
        this.preferences.edit().putString("CONSENT_STATUS", kept).commit();
    }

    /** Kind 7: a consumed purchase adds its points; a failure is recorded with its error. */
    public final void onConsumeResult(BillingResult result) {
        BillingClient client = this.billingClient;
        // Only a value of 0 credits points: the registry's point count for productId is applied,
        // then OK is recorded.
        if (result.a == 0) {
            client.applyPurchases((Integer) ((HashMap) client.productRegistry.productPoints).get(this.productId), this.productId);
            client.recordResult(this.productId, "OK");
            return;
        }
        // Any other value is recorded with its text, or with ERR when responseCodeToString returns
        // null.
        String error = BillingClient.responseCodeToString(result.a);
        client.recordResult(this.productId, error != null ? error : "ERR");
    }
}
