// Stand-in for the androidx core locale helper that finds a locale's script.
package text;

import android.icu.util.ULocale;

import java.util.Locale;

public final class LocaleScripts {
    /** The locale's own script, else its likely script, else "". */
    public static String scriptOf(Locale locale) {
        String script = locale.getScript();
        return !script.isEmpty() ? script : ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();
    }
}
