// Stands in for androidx.appcompat.widget.Toolbar: the platform Toolbar with the members callers use.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.MenuItemImpl;

public class Toolbar extends android.widget.Toolbar {
    public boolean backInvokedCallbackEnabled;
    // Presenter of the expanded action view, if the toolbar shows one.
    public ExpandedActionViewMenuPresenter mExpandedMenuPresenter;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setBackInvokedCallbackEnabled(boolean enabled) {
        backInvokedCallbackEnabled = enabled;
    }

    /** The toolbar's menu presenter: mCurrentExpandedItem is the expanded action item, if any. */
    public static class ExpandedActionViewMenuPresenter {
        public MenuItemImpl mCurrentExpandedItem;
    }
}
