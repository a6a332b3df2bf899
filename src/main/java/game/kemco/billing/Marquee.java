/*
 * Single-line text view that scrolls its text as a marquee even when it lacks focus.
 */
package game.kemco.billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Marquee extends AppCompatTextView {
    @Override
    public final boolean isFocused() {
        // Report focus to the marquee animation so it keeps scrolling without real focus
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        // The stack frame at depth 3 is compared by method name, so only the marquee start and
        // tick paths see true; every other caller gets the real focus state.
        if (!element.getMethodName().equals("startMarquee") && !element.getMethodName().equals("tick")) {
            return super.isFocused();
        }
        return true;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Marquee scrolling needs single-line mode, so both are set once inflation is done.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public Marquee(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
