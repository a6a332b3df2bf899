/*
 * Keeps the player's point balance, entitled item ids, market choice and last server time in a
 * private shared-preferences file, and guards points and items with a SHA-256 hash stored
 * alongside them. Every writer of points or items ends with saveHash, and every reader first calls
 * isIntegrityValid, so a value changed outside these methods makes reads return 0 or null. Point
 * access first runs migrateLegacyPoints to fold older storage formats into POINT_NOW. The instance
 * methods pick a market from the stored value or the package name and launch the billing activity
 * with it.
 */
package app.billing.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Base64;
import android.widget.Toast;

import game.kemco.billing.KemcoBillingBaseActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import support.BillingClient;

public final class BillingStore {
    /**
     * AES key handed to SecretKeySpec when decrypting the legacy encrypted point value in
     * migrateLegacyPoints.
     */
    public static final byte[] AES_KEY = "key-placeholder!".getBytes();
    public static BillingClient billingClient;
    /**
     * Starts at -1; resetInitState sets it to 0.
     */
    public static int initState = -1;
    public Context context;

    /** Moves points stored in the legacy formats into POINT_NOW. */
    public static synchronized void migrateLegacyPoints(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("KemcoBilling", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Accumulates both legacy amounts; for example a stored int of 100 plus a decrypted legacy
        // string "50" gives 150.
        int point_now = 0;
        if (sharedPref.contains("POINT")) {
            point_now = sharedPref.getInt("POINT", 0);
            editor.remove("POINT");
            // Each legacy key is removed as soon as it is read, so a later call does not add the
            // same amount twice.
            editor.commit();
        }
        if (sharedPref.contains("G3cRiLpIf8Xfd+WsSOtj9w==")) {
            String point_old = sharedPref.getString("G3cRiLpIf8Xfd+WsSOtj9w==", "");
            if (!point_old.equals("")) {
                try {
                    // Flag 2 is Base64.NO_WRAP and mode 2 is Cipher.DECRYPT_MODE; passing only the
                    // algorithm name leaves mode and padding to the provider's AES default.
                    byte[] encrypted = Base64.decode(point_old.getBytes(), 2);
                    SecretKeySpec keySpec = new SecretKeySpec(AES_KEY, "AES");
                    Cipher cipher = Cipher.getInstance(keySpec.getAlgorithm());
                    cipher.init(2, keySpec);
                    byte[] decrypted = cipher.doFinal(encrypted);
                    point_old = new String(decrypted);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    point_old = "Error";
                }
                int point = Integer.parseInt(point_old);
                point_now += point;
            }
            editor.remove("G3cRiLpIf8Xfd+WsSOtj9w==");
            editor.commit();
        }
        // The merged total replaces POINT_NOW rather than adding to it, and the hash is refreshed
        // right away so the new value passes the next integrity check.
        if (point_now > 0) {
            SharedPreferences.Editor edito = context.getSharedPreferences("KemcoBilling", 0).edit();
            edito.putInt("POINT_NOW", point_now);
            edito.commit();
            BillingStore.saveHash(context);
        }
        // A missing hash reads as "non" and is created here, so later checks compare against
        // current values instead of passing because nothing is stored.
        String kemco_hash = sharedPref.getString("256HASH_KEMCO", "non");
        if (kemco_hash.equals("non")) {
            BillingStore.saveHash(context);
        }
    }

    public static void addPoints(Context context, int amount) {
        // Holds the class lock across migrate, check, write and rehash so two concurrent additions
        // cannot both read the same old total; migrateLegacyPoints locks the same class and simply
        // re-enters.
        synchronized (BillingStore.class) {
            BillingStore.migrateLegacyPoints(context);
            if (BillingStore.isIntegrityValid(context)) {
                SharedPreferences sharedPref = context.getSharedPreferences("KemcoBilling", 0);
                SharedPreferences.Editor editor = sharedPref.edit();
                // Nothing is written when the integrity check fails.
                int point_now = sharedPref.getInt("POINT_NOW", 0) + amount;
                editor.putInt("POINT_NOW", point_now);
                editor.commit();
                BillingStore.saveHash(context);
            }
        }
    }

    public static void addEntitlements(String[] itemIds, Context context) {
        // Returns early when the integrity check fails, leaving the stored items untouched.
        HashSet items = BillingStore.getEntitledItems(context);
        if (items == null) {
            return;
        }
        for (String itemId : itemIds) {
            items.add(itemId);
        }
        // Joins the merged set with commas and no trailing separator; duplicates collapse in the
        // set, and HashSet iteration decides the stored order, which the hash then covers.
        StringBuffer strBuf = new StringBuffer();
        Iterator iterator = items.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            strBuf.append((String)iterator.next());
            ++i;
            if (i == items.size()) break;
            strBuf.append(",");
        }
        SharedPreferences sharedPref = context.getSharedPreferences("KemcoBilling", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("ENTITLED_ITEM", strBuf.toString());
        editor.commit();
        saveHash(context);
    }

    public static String computeHash(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("KemcoBilling", 0);
        // Hash input is the points, a colon, the comma list and the package name concatenated, for
        // example 120, "a,b" and package p give "120:a,bp"; any digest failure yields HASH_ERR.
        String source = sharedPref.getInt("POINT_NOW", 0) + ":" + sharedPref.getString("ENTITLED_ITEM", "") + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes());
            // The digest is read as a positive number and printed as lowercase hex, zero-padded to
            // at least 40 digits.
            String hash = String.format("%040x", new BigInteger(1, digest));
            return hash;
        }
        catch (Exception e) {
            return "HASH_ERR";
        }
    }

    public static HashSet getEntitledItems(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("KemcoBilling", 0);
        // Null signals a failed integrity check, and callers treat it as owning nothing.
        if (!BillingStore.isIntegrityValid(context)) return null;
        String itemIds = sharedPref.getString("ENTITLED_ITEM", "");
        HashSet items = new HashSet();
        // An empty stored string splits into one empty element, so a fresh store yields a set
        // holding just "".
        String[] itemId_s = itemIds.split(",");
        int n = itemId_s.length;
        int i = 0;
        while (i < n) {
            String itemId_t = itemId_s[i];
            items.add(itemId_t);
            ++i;
        }
        return items;
    }

    /** Compares the stored hash with one computed from the current points and items. */
    public static boolean isIntegrityValid(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("KemcoBilling", 0);
        String kemco_hash = sharedPref.getString("256HASH_KEMCO", "");
        // An absent or empty hash counts as valid.
        if (kemco_hash.equals("")) {
            return true;
        }
        if (!kemco_hash.equals(BillingStore.computeHash(context))) {
            // On mismatch a long toast is shown each time this runs, and false makes callers skip
            // their read or write.
            Toast.makeText(context, "\u30a8\u30e9\u30fc\u3092\u691c\u77e5\u3057\u307e\u3057\u305f\u3002", 1).show();
            return false;
        }
        return true;
    }

    public static boolean isPremiumUnlocked(Context context) {
        HashSet premiumId_o = BillingStore.getEntitledItems(context);
        if (premiumId_o == null) return false;
        Resources res = context.getResources();
        String premiumId = "";
        // Example: if the resource cannot be read, premiumId stays "", which a fresh store's set
        // {""} contains, so the second lookup's empty-string test is what returns false; the
        // result is true only for a non-empty configured id present in the set.
        try {
            premiumId = res.getString(2131689596);
        }
        catch (Exception e) {
            // no premium item configured
        }
        boolean containkz = premiumId_o.contains(premiumId);
        if (!containkz) return false;
        Resources res2 = context.getResources();
        String premiumId2 = "";
        try {
            premiumId2 = res2.getString(2131689596);
        }
        catch (Exception e) {
            // no premium item configured
        }
        if ("".equals(premiumId2)) return false;
        return true;
    }

    public static int getResourceInteger(Context context) {
        Resources res = context.getResources();
        try {
            // Returns the integer resource, or 0 when it cannot be read.
            int t = res.getInteger(2131361797);
            return t;
        }
        catch (Exception e) {
            return 0;
        }
    }

    public static void updateServerTime(Date serverDate, KemcoBillingBaseActivity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("KemcoBilling", 0);
        // With no stored time the previous date is epoch 0, whose year differs from any current
        // server date, so the first call resets the monthly points.
        long prevdate_t = sharedPref.getLong("SERVER_TIME", 0L);
        Calendar calPre = Calendar.getInstance();
        calPre.setTime(new Date(prevdate_t));
        Calendar calNow = Calendar.getInstance();
        calNow.setTime(serverDate);
        SharedPreferences.Editor editor = sharedPref.edit();
        // a new month resets the monthly points
        if (calPre.get(2) != calNow.get(2) || calPre.get(1) != calNow.get(1)) {
            SharedPreferences.Editor edi = activity.getSharedPreferences("KemcoBilling", 0).edit();
            edi.putInt("MONTHLY_POINT", 0);
            edi.commit();
        }
        // The new server time is saved whether or not a reset happened.
        editor.putLong("SERVER_TIME", serverDate.getTime());
        editor.commit();
    }

    public static void resetInitState() {
        initState = 0;
    }

    public static void saveHash(Context context) {
        // Must run after every change to points or items; skipping it makes the next
        // isIntegrityValid fail.
        String hash = BillingStore.computeHash(context);
        SharedPreferences.Editor editor = context.getSharedPreferences("KemcoBilling", 0).edit();
        editor.putString("256HASH_KEMCO", hash);
        editor.commit();
    }

    public final synchronized int getMarket() {
        SharedPreferences sharedPref = this.context.getSharedPreferences("KemcoBilling", 0);
        return sharedPref.getInt("MARKET", 0);
    }

    public final synchronized int getMaxPoint() {
        SharedPreferences sharedPref = this.context.getSharedPreferences("KemcoBilling", 0);
        // Falls back to 15000 when no cap is stored.
        return sharedPref.getInt("MAX_POINT", 15000);
    }

    public final int getPointNow() {
        Context context = this.context;
        BillingStore.migrateLegacyPoints(context);
        // Zero is returned on a failed check, so callers cannot tell a rejected balance from an
        // empty one.
        if (!BillingStore.isIntegrityValid(context)) {
            return 0;
        }
        SharedPreferences sharedPref = context.getSharedPreferences("KemcoBilling", 0);
        return sharedPref.getInt("POINT_NOW", 0);
    }

    public final void selectMarket() {
        int market_int = this.getMarket();
        Context context = this.context;
        // Stored 0 means no choice yet: package names containing the first checked substring
        // select 2, the second select 3, anything else 1; a stored 2 or 3 is kept, and any other
        // stored value becomes 1.
        if (market_int == 0 && context.getPackageName().contains("teikoku") || market_int == 2) {
            this.setMarket(2);
            return;
        }
        if (market_int == 0 && context.getPackageName().contains("amazon") || market_int == 3) {
            this.setMarket(3);
            return;
        }
        this.setMarket(1);
    }

    public final synchronized void setMarket(int id) {
        SharedPreferences sharedPref = this.context.getSharedPreferences("KemcoBilling", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("MARKET", id);
        editor.commit();
        id = sharedPref.getInt("MARKET", 0);
    }

    public final void setPointNow(int point) {
        Context context = this.context;
        // Unlike addPoints this writes without an integrity check, and the rehash makes the stored
        // hash match the new value.
        BillingStore.migrateLegacyPoints(context);
        SharedPreferences.Editor editor = context.getSharedPreferences("KemcoBilling", 0).edit();
        editor.putInt("POINT_NOW", point);
        editor.commit();
        BillingStore.saveHash(context);
    }

    public final void startBilling() {
        // The market is resolved and stored before the intent reads it back as an extra.
        this.selectMarket();
        Context context = this.context;
        Intent intent = new Intent(context, KemcoBillingBaseActivity.class);
        intent.setFlags(1073741824);
        // CLASS_NAME carries the caller's class name to the billing activity, and
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        intent.setFlags(268435456).putExtra("CLASS_NAME", context.getClass().getName()).putExtra("MARKET", this.getMarket());
        context.startActivity(intent);
    }

    public final void startPurchase(String[] params) {
        this.selectMarket();
        Context context = this.context;
        Intent intent = new Intent(context, KemcoBillingBaseActivity.class);
        intent.setFlags(1073741824);
        // Same launch as startBilling, plus the requested item ids under ITEM_ID.
        intent.setFlags(268435456).putExtra("ITEM_ID", params).putExtra("CLASS_NAME", context.getClass().getName()).putExtra("MARKET", this.getMarket());
        context.startActivity(intent);
    }

}
