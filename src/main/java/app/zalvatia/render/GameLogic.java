/*
 * Keeps an ordered locale array without repeats behind the LocaleListInterface calls and, apart
 * from that, a static table of label marks read by menu code.
 */
package app.zalvatia.render;

import app.locale.LocaleListInterface;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * One class for two callers. As an object it is the locale list for API levels below 24, which
 * have no platform LocaleList: the given locales in order, each once. Its static commandMarks
 * holds the marks that turn a menu label into a command for menu types 2 and 116 (see
 * SelectionMenu.mapCommand): a label holding commandMarks[n][0] acts as entry n.
 */
public final class GameLogic implements LocaleListInterface {
    /**
     * Eight single-mark rows whose row index is the command entry, so reordering the rows changes
     * which command a label triggers.
     */
    public static final String[][] commandMarks = {
            {"\u00ab"}, {"\u00bb"}, {"\u2191"}, {"\u2193"}, {"\u2190"}, {"\u2192"}, {"\u25c0"}, {"\u25b6"},
    };

    public final Locale[] list;

    public GameLogic(Locale... locales) {
        // LinkedHashSet keeps first-seen order and drops repeats: (en, fr, en) becomes [en, fr].
        LinkedHashSet<Locale> set = new LinkedHashSet<>();
        for (int i = 0; i < locales.length; i++) {
            if (locales[i] == null) {
                // A null fails at construction with its index in the message, so later calls never
                // meet a null locale.
                throw new NullPointerException("list[" + i + "] is null");
            }
            set.add(locales[i]);
        }
        this.list = set.toArray(new Locale[0]);
    }

    @Override
    public Object unwrap() {
        return this.list;
    }

    @Override
    public Locale get(int index) {
        // An out-of-range index, including a negative one, gives null instead of an exception.
        return index >= 0 && index < this.list.length ? this.list[index] : null;
    }

    @Override
    public boolean isEmpty() {
        return this.list.length == 0;
    }

    @Override
    public int size() {
        return this.list.length;
    }

    @Override
    public String toLanguageTags() {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < this.list.length; i++) {
            if (i > 0) {
                tags.append(',');
            }
            // The tags are joined by commas: [en_US, fr] gives "en-US,fr", and an empty list gives
            // "".
            tags.append(this.list[i].toLanguageTag());
        }
        return tags.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Order matters, so [en, fr] and [fr, en] are not equal; hashCode uses the same array,
        // which keeps the two consistent.
        return other instanceof GameLogic && Arrays.equals(this.list, ((GameLogic) other).list);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.list);
    }

    @Override
    public String toString() {
        return Arrays.toString(this.list);
    }
}
