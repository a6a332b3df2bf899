package app.locale;

import androidx.core.text.ICUCompat;

import java.util.Locale;

public abstract class LocaleUtils {
    public static final Locale[] pseudoLocales = new Locale[] { new Locale("en", "XA"), new Locale("ar", "XB") };

    /**
     * Checked in order: exact match, language, pseudo-locales, script, then country. Without a
     * known script, only an empty country on locale matches any country: "en" vs "en_GB" is true,
     * the reverse is false.
     */
    public static boolean isSameLocale(Locale locale, Locale localeWithCondition) {
        if (locale.equals(localeWithCondition)) return true;

        if (!locale.getLanguage().equals(localeWithCondition.getLanguage())) return false;

        for (Locale pseudo : pseudoLocales) {
            if (pseudo.equals(locale)) {
                // Pseudo languages do not have a 1:1 relationship with their language
                // code, e.g., en_XA and en_US should not be considered the same.  Only
                // return true for an exact match.
                return false;
            }
        }

        for (Locale pseudo : pseudoLocales) {
            if (pseudo.equals(localeWithCondition)) {
                return false;
            }
        }

        // A known script decides the result alone; countries are then ignored.
        String script = ICUCompat.maximizeAndGetScript(locale);
        if (!script.isEmpty()) {
            String otherScript = ICUCompat.maximizeAndGetScript(localeWithCondition);
            return script.equals(otherScript);
        }

        // No script known: fall back to comparing the countries.
        String country = locale.getCountry();
        if (country.isEmpty() || country.equals(localeWithCondition.getCountry())) {
            return true;
        }

        return false;
    }

    /**
     * Locale.forLanguageTag does not throw on ill-formed tags.
     */
    public static Locale parseLanguageTag(String languageTag) {
        return Locale.forLanguageTag(languageTag);
    }
}
