package app.locale;

import android.os.Build;

import java.util.Locale;

public abstract class SdkVersion {
    static {
        // All four levels are registered together and only on API 30 or higher; on older devices
        // nothing is registered here.
        int v = Build.VERSION.SDK_INT;
        ApiLevelRegistry reg = ApiLevelRegistry.INSTANCE;
        if (v >= 30) reg.register(30);
        if (v >= 30) reg.register(31);
        if (v >= 30) reg.register(33);
        if (v >= 30) reg.register(1000000);
    }

    // Short-circuits for API 33+, checks codename for preview builds.
    public static final boolean isAtLeastT() {
        int v = Build.VERSION.SDK_INT;

        if (v >= 33) {
            return true;
        }
        // Only API 32 preview builds reach the codename check; lower levels return false.
        // "UPSIDEDOWNCAKE" compares at or above "TIRAMISU", "SV2" does not.
        if (v >= 32) {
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
