/*
 * Applies only the first locale of the list to the configuration; an empty list leaves it
 * unchanged.
 */
package app.locale;

import android.content.res.Configuration;

import java.util.Locale;

public abstract class ConfigLocaleHelper {
    public static void setFirstLocale(Configuration config, AppLocales locales) {
        if (!locales.impl.isEmpty()) {
            Locale primary = locales.impl.get(0);
            config.setLocale(primary);
        }
    }
}
