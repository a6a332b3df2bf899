/*
 * Wraps a LocaleListInterface so callers get one locale-list type across API levels. From Android
 * N on, it is backed by the platform LocaleList; before that, by GameLogic. equals, hashCode and
 * toString delegate to the wrapped implementation.
 */
package app.locale;

import android.os.Build;
import android.os.LocaleList;

import app.zalvatia.render.GameLogic;

import java.util.Locale;

public final class AppLocales {

  public final LocaleListInterface impl;
  public static final AppLocales empty = forLocales();

  public AppLocales(LocaleListInterface impl) {
    this.impl = impl;
  }
  public static AppLocales forLocales(Locale... list) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return new AppLocales(new PlatformLocaleList(new LocaleList(list)));
    } else {
      return new AppLocales(new GameLogic(list));
    }
  }
  public static AppLocales forLanguageTags(String languageTags) {
    // Null or empty input returns the shared empty instance.
    if (languageTags == null || languageTags.isEmpty()) {
      return empty;
    }
    // The -1 limit keeps trailing empty tags, so "en," yields two locales, the second parsed from
    // an empty tag.
    String[] tags = languageTags.split(",", -1);
    Locale[] list = new Locale[tags.length];
    for (int i = 0; i < list.length; i++) {
      list[i] = LocaleUtils.parseLanguageTag(tags[i]);
    }
    return forLocales(list);
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof AppLocales) {
      AppLocales otherLocales = (AppLocales) other;
      return impl.equals(otherLocales.impl);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return impl.hashCode();
  }

  @Override
  public String toString() {
    return impl.toString();
  }
}
