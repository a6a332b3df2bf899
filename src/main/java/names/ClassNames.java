/*
 * Static helper that strips a dotted name down to its last segment.
 */
package names;

import kotlin.jvm.internal.Intrinsics;

public abstract class ClassNames extends AbstractNamedNode {
    public static String simpleName(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(str, "missingDelimiterValue");
        char delimiter = '.';
        // Searching back from the last character finds the final dot; with none the whole string
        // is returned, so "a.b.C" gives "C", "C" stays "C" and "a." gives an empty string.
        int lastDot = str.lastIndexOf(delimiter, str.length() - 1);
        if (lastDot == -1) {
            return str;
        }
        String simple = str.substring(lastDot + 1, str.length());
        Intrinsics.checkNotNullExpressionValue(simple, "this as java.lang.String…ing(startIndex, endIndex)");
        return simple;
    }
}
