// Stand-in for androidx.appcompat.view.menu.MenuItemImpl: collapseActionView() collapses an expanded action view.
package androidx.appcompat.view.menu;

import android.view.CollapsibleActionView;
import android.view.View;

public class MenuItemImpl {
    public View actionView;
    public boolean expanded;

    public boolean collapseActionView() {
        if (!expanded) {
            return false;
        }
        expanded = false;
        if (actionView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) actionView).onActionViewCollapsed();
        }
        return true;
    }
}
