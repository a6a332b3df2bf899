// Stands in for Play services' module class loader for API levels below 29.
package k0;

import dalvik.system.PathClassLoader;

public final class g_2 extends PathClassLoader {
    public g_2(String path, ClassLoader parent) {
        super(path, parent);
    }
}
