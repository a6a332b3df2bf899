/*
 * Robolectric tests for the locale helpers. AppLocales builds a locale list from a comma-separated
 * tag string or from Locale objects. At API 24 and up its impl is a PlatformLocaleList, and below
 * that it is a GameLogic that keeps its own list. LocaleListBridge and ConfigLocaleHelper then
 * write such a list into a Configuration. Tests that overwrite Build.VERSION fields restore the
 * saved values in finally, so later tests in the same run see the real SDK level and codename.
 */
package app.locale;

import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import app.zalvatia.render.GameLogic;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelpersTest {
    @Test
    public void appLocalesWrapPlatformListAndApplyToConfiguration() {
        AppLocales locales = AppLocales.forLanguageTags("fr-CA,en");
        assertTrue(locales.impl instanceof PlatformLocaleList);
        assertEquals("fr-CA,en", locales.impl.toLanguageTags());
        assertEquals(locales, AppLocales.forLocales(Locale.CANADA_FRENCH, Locale.ENGLISH));
        // An empty tag string gives back the shared empty instance, not a new empty list.
        assertSame(AppLocales.empty, AppLocales.forLanguageTags(""));

        Configuration config = new Configuration();
        LocaleListBridge.setLocaleList(config, locales);
        assertEquals(new LocaleList(Locale.CANADA_FRENCH, Locale.ENGLISH), LocaleListBridge.getLocaleList(config));
        Configuration single = new Configuration();
        single.setLocale(Locale.JAPAN);
        // With the empty list, setFirstLocale leaves the configuration untouched, so Japan stays
        // first.
        ConfigLocaleHelper.setFirstLocale(single, AppLocales.empty);
        assertEquals(Locale.JAPAN, single.getLocales().get(0));
        // With a non-empty list, only its first entry (fr-CA) is written, and the list's second
        // locale, en, is dropped.
        ConfigLocaleHelper.setFirstLocale(single, locales);
        assertEquals(new LocaleList(Locale.CANADA_FRENCH), single.getLocales());
    }

    @Test
    public void appLocalesBelowApi24UseOwnList() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK 23 is below 24, so AppLocales has to take the GameLogic path instead of the platform
        // list.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            AppLocales locales = AppLocales.forLanguageTags("de,de,it");
            assertTrue(locales.impl instanceof GameLogic);
            // "de,de,it" gives size 2: the repeated de is dropped and first-seen order is kept, as
            // the "de,it" output shows.
            assertEquals(2, locales.impl.size());
            assertEquals("de,it", locales.impl.toLanguageTags());
            // Lists built from tags and from Locale objects compare equal when they hold the same
            // locales in the same order.
            assertEquals(locales, AppLocales.forLocales(Locale.GERMAN, Locale.ITALIAN));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void sameLocaleByScriptThenCountry() {
        // Same language with no country matches any country, and en-GB matches en-US. A different
        // language fails, zh-TW and zh-HK match while zh-CN and zh-TW do not, and en with region
        // XA does not match en-US.
        assertTrue(LocaleUtils.isSameLocale(new Locale("en"), Locale.UK));
        assertTrue(LocaleUtils.isSameLocale(Locale.UK, Locale.US));
        assertFalse(LocaleUtils.isSameLocale(Locale.US, Locale.FRANCE));
        assertTrue(LocaleUtils.isSameLocale(Locale.forLanguageTag("zh-TW"), Locale.forLanguageTag("zh-HK")));
        assertFalse(LocaleUtils.isSameLocale(Locale.forLanguageTag("zh-CN"), Locale.forLanguageTag("zh-TW")));
        assertFalse(LocaleUtils.isSameLocale(new Locale("en", "XA"), Locale.US));
    }

    @Test
    public void sdkVersionChecksLevelAndPreviewCodename() {
        assertTrue(SdkVersion.isAtLeastT());
        assertTrue(ApiLevelRegistry.INSTANCE.levels.contains(33));
        int sdk = Build.VERSION.SDK_INT;
        String codename = Build.VERSION.CODENAME;
        try {
            // Level 32 alone is below 33, so isAtLeastT returns true only because of the
            // "Tiramisu" codename; with the release codename "REL" at the same level it returns
            // false.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "CODENAME", "Tiramisu");
            assertTrue(SdkVersion.isAtLeastT());
            ReflectionHelpers.setStaticField(Build.VERSION.class, "CODENAME", "REL");
            assertFalse(SdkVersion.isAtLeastT());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "CODENAME", codename);
        }
    }
}
