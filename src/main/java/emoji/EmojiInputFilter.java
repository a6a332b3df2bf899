/*
 * Input filter that runs each inserted range through EmojiCompat and returns the processed text as
 * the replacement; in an edit-mode preview it returns the source as is.
 */
package emoji;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        if (this.textView.isInEditMode()) {
            return charSequence;
        }
        return androidx.emoji2.text.EmojiCompat.get().process(charSequence.subSequence(start, end));
    }
}
