// Stands in for Play services' API 29+ loader factory: delegate-last loaders over the module path.
package k0;

import android.os.Build;

import dalvik.system.DelegateLastClassLoader;

public final class a_2 {
    public static void b() {
        if (Build.VERSION.SDK_INT < 29) {
            throw new IllegalStateException("Delegate-last loaders need API 29");
        }
    }

    public static ClassLoader a(ClassLoader parent, String path) {
        return new DelegateLastClassLoader(path, parent);
    }
}
