package widget.scroll;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

/**
 * Helper for accessing text features of {@link TextView} and {@link PrecomputedText}.
 */
public abstract class TextLayoutCompat {

    /**
     * Returns the precomputed text as a CharSequence.
     *
     * @param text the PrecomputedText.
     */
    public static CharSequence toCharSequence(PrecomputedText text) {
        // PrecomputedText already is a CharSequence, so the same object is returned.
        return text;
    }

    /**
     * Returns the string array for digits.
     *
     * @param symbols the decimal format symbols
     * @return a array of String, index 0 is 0, index 1 is 1. and so on.
     */
    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }

    /**
     * Returns the text metrics parameters of the view.
     *
     * @param view the TextView
     * @return the parameter set
     * @see PrecomputedText#create(CharSequence, PrecomputedText.Params)
     */
    public static PrecomputedText.Params getMetricsParams(TextView view) {
        return view.getTextMetricsParams();
    }

    /**
     * Sets the distance between the top of the view and the baseline of the first line.
     *
     * @param view the TextView
     * @param height the height of the top
     * @see android.widget.TextView#setFirstBaselineToTopHeight(int)
     */
    public static void setBaselineTopHeight(TextView view, int height) {
        // The platform meets this height by changing the view's top padding.
        view.setFirstBaselineToTopHeight(height);
    }
}
