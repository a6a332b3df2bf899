/*
 * Copies locale lists into and out of a Configuration; setLocaleList casts the wrapped object, so
 * it needs the platform LocaleList backing.
 */
package app.locale;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleListBridge {
    public static void setLocaleList(Configuration config, AppLocales locales) {
        config.setLocales((LocaleList) locales.impl.unwrap());
    }

    public static LocaleList getLocaleList(Configuration config) {
        return config.getLocales();
    }
}
