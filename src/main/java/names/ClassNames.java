package names;

import util.Preconditions;

public abstract class ClassNames extends AbstractNamedNode {
    /**
     * Returns the text after the last dot, e.g. "a.b.C" gives "C"; text without a dot comes back
     * whole.
     */
    public static String simpleName(String str) {
        Preconditions.checkParameterNotNull(str, "<this>");
        Preconditions.checkParameterNotNull(str, "missingDelimiterValue");
        char delimiter = '.';
        int lastDot = str.lastIndexOf(delimiter, str.length() - 1);
        if (lastDot == -1) {
            return str;
        }
        String simple = str.substring(lastDot + 1, str.length());
        Preconditions.checkExpressionNotNull(simple, "this as java.lang.String…ing(startIndex, endIndex)");
        return simple;
    }
}
