/*
 * Checks the running Android release. On load, if the device runs R or later, it registers API
 * levels and the ad-services extension with ApiLevelRegistry. isAtLeastT reports API 33 or a
 * Tiramisu preview.
 */
package app.locale;

import android.os.Build;
import android.os.ext.SdkExtensions;

import java.util.Locale;

public abstract class SdkVersion {
    static {
        int v = Build.VERSION.SDK_INT;
        ApiLevelRegistry reg = ApiLevelRegistry.INSTANCE;
        if (v >= Build.VERSION_CODES.R) reg.register(Build.VERSION_CODES.R);
        if (v >= Build.VERSION_CODES.R) reg.register(Build.VERSION_CODES.S);
        if (v >= Build.VERSION_CODES.R) reg.register(Build.VERSION_CODES.TIRAMISU);
        if (v >= Build.VERSION_CODES.R) reg.register(SdkExtensions.AD_SERVICES);
    }

    // Short-circuits for API 33+, checks codename for preview builds.
    public static final boolean isAtLeastT() {
        int v = Build.VERSION.SDK_INT;

        if (v >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        // Below API 33, only an S_V2-or-later preview build can qualify. Its upper-cased codename
        // must sort at or after "TIRAMISU", so "UPSIDEDOWNCAKE" passes while "REL" returns false.
        if (v >= Build.VERSION_CODES.S_V2) {
            String codename = Build.VERSION.CODENAME;
            
            if (!"REL".equals(codename)) {
                // If the device is on a preview version, check if it's for Android T.
                String current = codename.toUpperCase(Locale.ROOT);
                String target = "Tiramisu".toUpperCase(Locale.ROOT);
                
                return current.compareTo(target) >= 0;
            }
        }
        
        return false;
    }
}
