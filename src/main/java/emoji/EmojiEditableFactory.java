/*
 * Editable factory that builds an emoji2 SpannableBuilder from the class stored in editableClass
 * when one is set, and falls back to the platform's default Editable otherwise.
 */
package emoji;

import android.text.Editable;

public final class EmojiEditableFactory extends Editable.Factory {
    public static volatile EmojiEditableFactory instance;
    public static Class editableClass;
    public static final Object lock = new Object();

    @Override
    public final Editable newEditable(CharSequence charSequence) {
        return editableClass != null ? new androidx.emoji2.text.SpannableBuilder(editableClass, charSequence) : super.newEditable(charSequence);
    }
}
