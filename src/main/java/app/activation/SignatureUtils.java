/*
 * Static helpers that turn this package's data into values: a SHA-256 digest of the app's first
 * signing certificate and a localized date-and-time string.
 */
package app.activation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class SignatureUtils {
    public static final byte[] primaryKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] secondaryKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Fetches the package with signature data (flag 64 is GET_SIGNATURES) and hashes the first
     * signature's hex character form with SHA-256 into a 32-byte array. With no signatures it
     * hashes an empty string instead, and it returns null when the package or algorithm lookup
     * fails.
     */
    public static byte[] getSignatureDigest(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            String signature = "";
            Signature[] signatureArr = packageInfo.signatures;
            if (signatureArr.length > 0) {
                signature = signatureArr[0].toCharsString();
            }
            return MessageDigest.getInstance("SHA-256").digest(signature.getBytes());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Joins the locale-specific long date and a 24-hour HH:mm:ss time with one space, both in the
     * default time zone; any exception yields an empty string instead of propagating.
     */
    public static final String formatTimestamp(Context context, long millis) {
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(millis);
            DateFormat longDateFormat = android.text.format.DateFormat.getLongDateFormat(context);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            longDateFormat.setCalendar(instance);
            return longDateFormat.format(Long.valueOf(millis)) + " " + simpleDateFormat.format(Long.valueOf(millis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
