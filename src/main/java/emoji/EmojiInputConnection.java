/*
 * Wraps an EditText's input connection so that deletions around the cursor first go through
 * EmojiCompat, which can remove a whole emoji at once. The editable is read from the EditText on
 * every call, so it always reflects the current text.
 */
package emoji;

import android.text.Editable;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection) {
        // Passing false fixes the target, so setTarget cannot swap the wrapped connection later.
        super(inputConnection, false);
        this.editText = editText;
    }

    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // EmojiCompat gets the first try; the wrapped connection deletes the text only when it
        // returns false.
        return EmojiCompat.handleDeleteSurroundingText(this, this.editText.getEditableText(), beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // True makes EmojiCompat count both lengths in code points instead of UTF-16 units.
        return EmojiCompat.handleDeleteSurroundingText(this, this.editText.getEditableText(), beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
