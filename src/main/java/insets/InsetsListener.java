/*
 * Set on a view through ViewInsetsHelper. For kinds 4 and 5 the system bar insets become the
 * view's padding, and CONSUMED is returned instead of the insets that came in. Every other kind
 * hands the insets back untouched.
 */
package insets;

import android.view.View;
import android.view.WindowInsets;

/** Window insets handling, picked by kind. Kinds 4 and 5: the shop's and the privacy policy screen's content root keeps clear of the system bars. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        switch (kind) {
            case 4:
            case 5: {
                android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                return WindowInsets.CONSUMED;
            }
            default:
                return insets;
        }
    }
}
