// Stand-in for the androidx core API 24 helper that builds a platform LocaleList.
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListFactory {
    public static LocaleList forLocales(Locale... list) {
        return new LocaleList(list);
    }
}
