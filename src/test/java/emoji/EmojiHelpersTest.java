/*
 * Robolectric tests for the emoji helpers built on EmojiCompat. The text view helper installs an
 * input filter and a transformation method that mark emoji with EmojiSpan. The key listener and
 * the input connection then delete a marked emoji as one unit, and the editable factory picks
 * which Editable class to create. marks counts the spans. markedEditText turns the filter on
 * before setting text, so the emoji is already marked when the delete tests begin.
 */
package emoji;

import static org.junit.Assert.*;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.SpannableBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiHelpersTest {
    /**
     * SMILE is two chars long, so lengths, cursor positions and source ranges below count it as 2.
     */
    static final String SMILE = "\uD83D\uDE00";

    static int marks(CharSequence text) {
        // A plain String can hold no spans, so anything that is not Spanned counts as 0 marks.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), EmojiCompat.EmojiSpan.class).length : 0;
    }

    /** An EditText whose text "a" + SMILE was marked by the helper's filter, cursor at the end. */
    static EditText markedEditText() {
        EditText edit = new EditText(Robolectric.setupActivity(Activity.class));
        // The helper must be enabled before setText, because the TextView runs its filters on set
        // text, and that is when the emoji gets its span.
        new EmojiTextViewHelper(edit).setEnabled(true);
        // The watcher sees every edit below and must leave the text alone.
        edit.addTextChangedListener(new EmojiTextWatcher(edit));
        edit.setText("a" + SMILE);
        // With the cursor at the end, a backspace targets the emoji rather than "a".
        edit.setSelection(edit.length());
        return edit;
    }

    static KeyEvent down(int code) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }

    @Test
    public void helpersAddAndRemoveFilterAndTransformationWithEnabled() {
        TextView view = new TextView(Robolectric.setupActivity(Activity.class));
        InputFilter other = new InputFilter.LengthFilter(20);
        view.setFilters(new InputFilter[]{other});
        EmojiTextViewHelper helper = new EmojiTextViewHelper(view);
        helper.setEnabled(true);
        // The helper's filter is appended after the existing LengthFilter, and the order of the
        // filters already there is kept.
        assertArrayEquals(new InputFilter[]{other, helper.emojiFilter}, view.getFilters());
        // When its filter is already present, getFilters returns the same array and adds no second
        // copy.
        assertSame(view.getFilters(), helper.getFilters(view.getFilters()));
        assertTrue(view.getTransformationMethod() instanceof EmojiTransformationMethod);
        view.setText("hi " + SMILE);
        assertEquals(1, marks(view.getText()));
        helper.setEnabled(false);
        assertArrayEquals(new InputFilter[]{other}, view.getFilters());
        // Disabling removes the filter again and clears the transformation to null; it does not
        // restore an earlier method.
        assertNull(view.getTransformationMethod());
        view.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // enabled is set directly so that refreshTransformation runs against the password method.
        // The password transformation is kept as it is, not wrapped.
        helper.enabled = true;
        helper.refreshTransformation(true);
        assertSame(PasswordTransformationMethod.getInstance(), view.getTransformationMethod());

        DisabledEmojiTextViewHelper disabled = new DisabledEmojiTextViewHelper(view);
        InputFilter[] filters = {other};
        // The disabled helper returns the given filter array untouched, but setEnabled(false)
        // still reaches the inner helper's flag.
        assertSame(filters, disabled.getFilters(filters));
        disabled.setEnabled(false);
        assertFalse(disabled.helper.enabled);
    }

    @Test
    public void filterAndTransformationMarkEmoji() {
        TextView view = new TextView(Robolectric.setupActivity(Activity.class));
        // The source range 1..3 of "x" + SMILE + "y" is exactly SMILE, so the result is just that
        // slice, carrying one span.
        CharSequence filtered = new EmojiInputFilter(view).filter("x" + SMILE + "y", 1, 3, new SpannableString(""), 0, 0);
        assertEquals(SMILE, filtered.toString());
        assertEquals(1, marks(filtered));
        // The single-line method runs too, turning the newline into a space, and the emoji in the
        // result is still marked.
        CharSequence shown = new EmojiTransformationMethod(SingleLineTransformationMethod.getInstance()).getTransformation("ok\n" + SMILE, view);
        assertEquals("ok " + SMILE, shown.toString());
        assertEquals(1, marks(shown));
    }

    @Test
    public void keyListenerAndInputConnectionDeleteWholeMarkedEmoji() {
        EditText edit = markedEditText();
        EmojiKeyListener listener = new EmojiKeyListener(TextKeyListener.getInstance());
        Editable text = edit.getText();
        // One DEL removes both chars of the marked emoji. A true return means the key was handled.
        assertTrue(listener.onKeyDown(edit, text, KeyEvent.KEYCODE_DEL, down(KeyEvent.KEYCODE_DEL)));
        assertEquals("a", text.toString());
        // Without a marked emoji the delete goes to the wrapped listener, one character.
        assertTrue(listener.onKeyDown(edit, text, KeyEvent.KEYCODE_DEL, down(KeyEvent.KEYCODE_DEL)));
        assertEquals("", text.toString());
        edit.setText(SMILE);
        Selection.setSelection(edit.getText(), 0);
        // Forward delete with the cursor at 0 removes the marked emoji after the cursor as a
        // whole.
        assertTrue(listener.onKeyDown(edit, edit.getText(), KeyEvent.KEYCODE_FORWARD_DEL, down(KeyEvent.KEYCODE_FORWARD_DEL)));
        assertEquals("", edit.getText().toString());
        // A flag is one emoji of two regional indicators.
        edit.setText("go \uD83C\uDDEF\uD83C\uDDF5");
        edit.setSelection(edit.length());
        assertTrue(listener.onKeyDown(edit, edit.getText(), KeyEvent.KEYCODE_DEL, down(KeyEvent.KEYCODE_DEL)));
        assertEquals("go ", edit.getText().toString());

        edit = markedEditText();
        // The emoji connection wraps the EditText's own connection, so edits reach the same text.
        EmojiInputConnection connection = new EmojiInputConnection(edit, edit.onCreateInputConnection(new EditorInfo()));
        // Deleting nothing leaves the emoji before the cursor.
        connection.deleteSurroundingText(0, 0);
        assertEquals("a" + SMILE, edit.getText().toString());
        // Deleting one char before the cursor removes the two chars of the marked emoji together.
        assertTrue(connection.deleteSurroundingText(1, 0));
        assertEquals("a", edit.getText().toString());
        assertTrue(connection.deleteSurroundingText(1, 0));
        assertEquals("", edit.getText().toString());
        edit.setText(SMILE + SMILE);
        // Position 2 sits between the two emoji. Deleting one code point after it removes the
        // whole second emoji and leaves the first.
        edit.setSelection(2);
        assertTrue(connection.deleteSurroundingTextInCodePoints(0, 1));
        assertEquals(SMILE, edit.getText().toString());
    }

    @Test
    public void factoryMakesEditables() {
        EmojiEditableFactory factory = new EmojiEditableFactory();
        // With editableClass null, the factory makes a plain SpannableStringBuilder.
        assertEquals(SpannableStringBuilder.class, factory.newEditable("x").getClass());
        // editableClass is static, so it is reset in finally to keep other tests on the plain
        // builder.
        EmojiEditableFactory.editableClass = EmojiTextWatcher.class;
        try {
            assertSame(EmojiTextWatcher.class, ((SpannableBuilder) factory.newEditable("y")).watcherClass);
        } finally {
            EmojiEditableFactory.editableClass = null;
        }
    }
}
