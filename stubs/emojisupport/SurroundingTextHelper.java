// Stand-in for the emoji2 views helper that widens an input connection's delete to whole marked emoji.
package emojisupport;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputConnection;

import androidx.emoji2.text.a_2;

public final class SurroundingTextHelper {
    /** Deletes before/after the cursor itself when that cuts into a marked emoji; false leaves the delete to the caller. */
    public static boolean handleDeleteSurroundingText(InputConnection connection, Editable editable, int before, int after, boolean inCodePoints) {
        if (editable == null || before < 0 || after < 0) {
            return false;
        }
        int cursor = Selection.getSelectionStart(editable);
        if (cursor < 0 || cursor != Selection.getSelectionEnd(editable)) {
            return false;
        }
        int start, end;
        if (inCodePoints) {
            start = cursor;
            for (int k = 0; k < before && start > 0; k++) start -= Character.charCount(Character.codePointBefore(editable, start));
            end = cursor;
            for (int k = 0; k < after && end < editable.length(); k++) end += Character.charCount(Character.codePointAt(editable, end));
        } else {
            start = Math.max(cursor - before, 0);
            end = Math.min(cursor + after, editable.length());
        }
        int wideStart = start, wideEnd = end;
        for (a_2.Mark mark : editable.getSpans(start, end, a_2.Mark.class)) {
            wideStart = Math.min(wideStart, editable.getSpanStart(mark));
            wideEnd = Math.max(wideEnd, editable.getSpanEnd(mark));
        }
        if (start == end || wideStart == start && wideEnd == end) {
            return false;
        }
        connection.beginBatchEdit();
        editable.delete(wideStart, wideEnd);
        connection.endBatchEdit();
        return true;
    }
}
