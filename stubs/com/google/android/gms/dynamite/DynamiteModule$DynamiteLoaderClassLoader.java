// Stands in for the Play services dynamite loader holder; sClassLoader stays null while no module is loaded.
package com.google.android.gms.dynamite;

public final class DynamiteModule$DynamiteLoaderClassLoader {
    public static ClassLoader sClassLoader;
}
