package emoji;

import android.text.Editable;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import emojisupport.SurroundingTextHelper;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EditText editText;
    public final SurroundingTextHelper helper;

    public EmojiInputConnection(EditText editText, InputConnection inputConnection) {
        // Passing false makes the wrapped connection fixed for the lifetime of this wrapper.
        super(inputConnection, false);
        SurroundingTextHelper deleteHelper = new SurroundingTextHelper();
        this.editText = editText;
        this.helper = deleteHelper;
    }

    @Override
    public final boolean deleteSurroundingText(int i, int i2) {
        // The helper gets the first try; the wrapped connection deletes the text only when the
        // helper returns false.
        return SurroundingTextHelper.handleDeleteSurroundingText(this, this.editText.getEditableText(), i, i2, false) || super.deleteSurroundingText(i, i2);
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int i, int i2) {
        // Same order as above, but passes true to match this method's lengths in code points.
        return SurroundingTextHelper.handleDeleteSurroundingText(this, this.editText.getEditableText(), i, i2, true) || super.deleteSurroundingTextInCodePoints(i, i2);
    }
}
