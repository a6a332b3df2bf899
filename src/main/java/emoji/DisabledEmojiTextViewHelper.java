/*
 * Helper variant that leaves input filters unchanged and ignores transformation refreshes;
 * setEnabled only records the flag on an inner EmojiTextViewHelper, touching neither the view's
 * filters nor its transformation method as that helper's own setEnabled would.
 */
package emoji;

import support.TextViewHelperBase;

import android.text.InputFilter;
import android.widget.TextView;

public final class DisabledEmojiTextViewHelper extends TextViewHelperBase {
    public final EmojiTextViewHelper helper;

    public DisabledEmojiTextViewHelper(TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        return inputFilterArr;
    }

    @Override
    public final void refreshTransformation(boolean refresh) {
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.helper.enabled = enabled;
    }
}
