/*
 * Implements the locale-list interface by delegating each call to an android.os.LocaleList. The
 * constructor casts its Object argument, so anything else throws ClassCastException at
 * construction.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;
import java.util.Objects;

public final class PlatformLocaleList implements LocaleListInterface {
    public final LocaleList list;
    
    public PlatformLocaleList(Object list) {
        this.list = (LocaleList) list;
    }
    
    @Override
    public boolean equals(Object other) {
        // Compares the other side's unwrapped object with this list, so a match needs both to wrap
        // equal platform LocaleLists.
        return Objects.equals(((LocaleListInterface) other).unwrap(), this.list);
    }
    
    @Override
    public Object unwrap() {
        return this.list;
    }
    
    @Override
    public Locale get(int index) {
        return this.list.get(index);
    }
    
    @Override
    public int hashCode() {
        return this.list.hashCode();
    }
    
    @Override
    public boolean isEmpty() {
        return this.list.isEmpty();
    }
    
    @Override
    public int size() {
        return this.list.size();
    }
    
    @Override
    public String toLanguageTags() {
        return this.list.toLanguageTags();
    }
    
    @Override
    public String toString() {
        return this.list.toString();
    }
}
