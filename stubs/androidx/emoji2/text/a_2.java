// Stand-in for the emoji2 library's EmojiCompat: marks emoji in text with spans and deletes a marked emoji whole.
package androidx.emoji2.text;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;

public final class a_2 {
    /** Span set on each emoji sequence. */
    public static final class Mark {
    }

    static final a_2 instance = new a_2();

    public static a_2 b() {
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

    /** Returns the text with a Mark span over every emoji sequence; text without emoji comes back as is. */
    public CharSequence c(CharSequence text) {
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
            if (out.getSpans(i, end, Mark.class).length == 0) {
                out.setSpan(new Mark(), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
        return out != null ? out : text;
    }

    /** Deletes the marked emoji before (or, forward, after) a collapsed cursor; true when one was deleted. */
    public static boolean a(Editable editable, KeyEvent keyEvent, boolean forward) {
        int start = Selection.getSelectionStart(editable);
        if (start < 0 || start != Selection.getSelectionEnd(editable)) {
            return false;
        }
        for (Mark mark : editable.getSpans(start, start, Mark.class)) {
            int s = editable.getSpanStart(mark);
            int e = editable.getSpanEnd(mark);
            if (forward ? s == start : e == start) {
                editable.delete(s, e);
                return true;
            }
        }
        return false;
    }
}
