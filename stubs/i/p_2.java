// Stand-in for appcompat's menu item: collapseActionView() collapses an expanded action view.
package i;

import android.view.CollapsibleActionView;
import android.view.View;

public class p_2 {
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
