// Stand-in for the emoji2 library's EmojiCompat: marks emoji in text with spans and deletes a marked emoji whole,
// also when an input connection's delete cuts into one.
package androidx.emoji2.text;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

public final class EmojiCompat {
    /** Span set on each emoji sequence. */
    public static final class EmojiSpan {
    }

    static final EmojiCompat instance = new EmojiCompat();

    public static EmojiCompat get() {
        return instance;
    }

    static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF);
    }

    static boolean isRegional(int cp) {
        return cp >= 0x1F1E6 && cp <= 0x1F1FF;
    }

    static boolean isJoined(int cp) {
        // Variation selector 16, combining keycap and zero width joiner continue a sequence.
        return cp == 0xFE0F || cp == 0x20E3 || cp == 0x200D || (cp >= 0x1F3FB && cp <= 0x1F3FF);
    }

    /** Returns the text with an EmojiSpan over every emoji sequence; text without emoji comes back as is. */
    public CharSequence process(CharSequence text) {
        Spannable out = null;
        int n = text.length();
        for (int i = 0; i < n; ) {
            int cp = Character.codePointAt(text, i);
            int end = i + Character.charCount(cp);
            if (!isEmoji(cp)) {
                i = end;
                continue;
            }
            // Two regional indicators make one flag.
            if (isRegional(cp) && end < n && isRegional(Character.codePointAt(text, end))) {
                end += 2;
            }
            while (end < n) {
                int next = Character.codePointAt(text, end);
                if (isJoined(next) || (Character.codePointBefore(text, end) == 0x200D && isEmoji(next))) {
                    end += Character.charCount(next);
                } else {
                    break;
                }
            }
            if (out == null) {
                out = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
            }
            if (out.getSpans(i, end, EmojiSpan.class).length == 0) {
                out.setSpan(new EmojiSpan(), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
        return out != null ? out : text;
    }

    /** Deletes the marked emoji before (or, forward, after) a collapsed cursor; true when one was deleted. */
    public static boolean handleDelete(Editable editable, KeyEvent keyEvent, boolean forward) {
        int start = Selection.getSelectionStart(editable);
        if (start < 0 || start != Selection.getSelectionEnd(editable)) {
            return false;
        }
        for (EmojiSpan span : editable.getSpans(start, start, EmojiSpan.class)) {
            int s = editable.getSpanStart(span);
            int e = editable.getSpanEnd(span);
            if (forward ? s == start : e == start) {
                editable.delete(s, e);
                return true;
            }
        }
        return false;
    }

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
        for (EmojiSpan span : editable.getSpans(start, end, EmojiSpan.class)) {
            wideStart = Math.min(wideStart, editable.getSpanStart(span));
            wideEnd = Math.max(wideEnd, editable.getSpanEnd(span));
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
