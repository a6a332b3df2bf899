// Stands in for androidx.appcompat.widget.Toolbar: the platform Toolbar with the members callers use.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public boolean backInvokedCallbackEnabled;
    // Presenter of the expanded action view, if the toolbar shows one.
    public j.r1 M;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the overflow menu. */
    public final void u() {
        showOverflowMenu();
    }

    public final void setBackInvokedCallbackEnabled(boolean enabled) {
        backInvokedCallbackEnabled = enabled;
    }
}
