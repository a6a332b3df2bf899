/*
 * A common view of a locale list; unwrap exposes the backing object.
 */
package app.locale;

import java.util.Locale;

public interface LocaleListInterface {
    Object unwrap();
    
    Locale get(int index);
    
    boolean isEmpty();
    
    int size();
    
    String toLanguageTags();
}
