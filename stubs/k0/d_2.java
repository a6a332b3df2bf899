// Stands in for Play services' DynamiteModule state: no module is installed here, so every lookup reports none.
package k0;

import android.content.Context;
import android.content.pm.PackageManager;

public final class d_2 {
    public static Boolean c;
    public static String d;
    public static boolean e;
    public static ClassLoader loader;
    public static final ThreadLocal h = new ThreadLocal();
    public static final ThreadLocal i = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return 0L;
        }
    };

    public static void c(ClassLoader classLoader) throws b {
        loader = classLoader;
    }

    // True when the Play services package is installed.
    public static boolean d(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    public static int b(Context context, boolean requestFlag, boolean useLoader) throws b {
        // Always throws here, while Play services would first look up the installed module's
        // version.
        throw new b("No acceptable module com.google.android.gms.providerinstaller.dynamite found");
    }

    // No loader service can be bound without Play services.
    public static i_2 e(Context context) {
        return d(context) ? new i_2() : null;
    }
}
