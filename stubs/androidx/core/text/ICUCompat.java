// Stand-in for androidx core's ICUCompat, the locale helper that finds a locale's script.
package androidx.core.text;

import android.icu.util.ULocale;

import java.util.Locale;

public final class ICUCompat {
    /** The locale's own script, else its likely script, else "". */
    public static String maximizeAndGetScript(Locale locale) {
        String script = locale.getScript();
        return !script.isEmpty() ? script : ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();
    }
}
